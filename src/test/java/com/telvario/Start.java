/*
 * Runs the app's start once with native graphics so the drawn screen can be saved as an image. It
 * makes the game and cache folders, installs a package record, launches MainActivity, prints every
 * visible button's text and writes target/main.png. Unlike layFolders it clears nothing first, so
 * files from earlier runs stay.
 */
package com.telvario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its Android host here: `mvn -q test -Dtest=Start`.
 * Does the host's part (the game's folder and its installed package record), launches
 * MainActivity, prints the buttons on screen and saves the screen as target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		new File(Host.GAME_DIR).mkdirs();
		new File(Host.CACHE).mkdirs();
		Host.installGame("7.9.3", 1);
		Activity main = Host.startMain();
		View screen = main.getWindow().getDecorView();
		printButtons(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/main.png");
	}

	static void printButtons(View view)
	{
		// Hidden buttons are skipped, and only view groups are searched further.
		if (view instanceof Button && view.isShown()) {
			System.out.println("[" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
