/*
 * Plays the host's part for the tests: fixed folders on the emulated storage and cache, a package
 * record for the game, and ways to reach screens and views. The paths are absolute and shared by
 * every test, so layFolders must run first to clear what earlier tests left. follow starts the
 * activity another one asked for, using its own intent. tap and find walk the view tree to reach a
 * view by its text.
 */
package com.telvario;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: the game's folder and package record, and ways to drive the screens. */
class Host
{
	static final String GAME_DIR = "/sdcard/Android/data/com.ea.game.pvz2_shu/files/No_Backup";
	static final String CACHE = "/data/data/com.shuttlemof/cache";
	/**
	 * Matches the CDN version MainActivity derives from a version name such as 7.9.3.
	 */
	static final String CDN_DIR = GAME_DIR + "/CDN.7.9";

	/** Lays the app's folders out fresh, with the game's folder present or not. */
	static void layFolders(boolean withGame)
	{
		// Whole trees are removed so each test starts from empty folders; the static CDN fields
		// are reset too, since they outlive activities.
		remove(new File("/sdcard/Android/data/com.ea.game.pvz2_shu"));
		remove(new File(CACHE));
		new File(CACHE).mkdirs();
		if (withGame) new File(GAME_DIR).mkdirs();
		MainActivity.oldCdn = "";
		MainActivity.CDN = "";
	}

	static void installGame(String versionName, int versionCode)
	{
		PackageInfo game = new PackageInfo();
		game.packageName = "com.ea.game.pvz2_shu";
		game.versionName = versionName;
		game.versionCode = versionCode;
		// The package manager then reports this version name and code to MainActivity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
	}

	static MainActivity startMain()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that the given one asked for last, as the framework would. */
	static <T extends Activity> T follow(Activity from, Class<T> type)
	{
		// getNextStartedActivity takes the intent off the queue, so each start can be followed
		// once; when nothing was started it gives null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		// The same intent is handed on, so its extras reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the view whose text is label, wherever it stands on screen. */
	static void tap(Activity activity, String label)
	{
		tap(activity.getWindow().getDecorView(), label);
	}

	static void tap(View root, String label)
	{
		View view = find(root, label);
		if (view == null) throw new AssertionError("no view " + label);
		view.performClick();
	}

	static View find(View view, String label)
	{
		// Depth first, parent before children; the first match wins, so with duplicate labels the
		// earliest view in the tree is found. Buttons match because they are TextViews.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) return found;
			}
		}
		return null;
	}

	static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	static String raw(int id) throws Exception
	{
		return new String(RuntimeEnvironment.getApplication().getResources().openRawResource(id).readAllBytes(), StandardCharsets.UTF_8);
	}

	static void write(String path, String text) throws Exception
	{
		// Parent folders are made first, so a path under a missing folder can still be written.
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void remove(File file)
	{
		// listFiles gives null for a plain file or a missing path, which ends the recursion; a
		// missing file is passed over.
		File[] children = file.listFiles();
		if (children != null) for (File child : children) remove(child);
		file.delete();
	}
}
