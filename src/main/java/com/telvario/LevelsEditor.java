/*
 * Builds a screen for the levels folder inside the current CDN folder, with one button that lists
 * its files and one that deletes them. The list button adds a button for each file to the same
 * vertical layout that holds the two header buttons. Pressing one of those file buttons passes the
 * file's path to another app as a plain-text view. Every path is built from the static gameDir and
 * CDN of MainActivity, so those must be set before this screen opens.
 */
package com.telvario;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

public class LevelsEditor extends Father
{
	/**
	 * Deletes each entry listed in the levels folder, then deletes the folder itself.
	 */
	class DeleteLevelsListener implements View.OnClickListener
	{@Override
		public void onClick(View v)
		{
			if(levelsDir.isDirectory()&&levelsDir.exists()){
				File[] files=levelsDir.listFiles();
				for(int i=0;i<files.length;i++){
					files[i].delete();
				}
				levelsDir.delete();
			}
		}
		/**
		 * This path is built when onCreate creates the listener, so this button keeps the CDN that
		 * was current at that moment.
		 */
		File levelsDir=new File(MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels");
	}
	class LoadLevelsListener implements View.OnClickListener
	{
		private final LinearLayout layout;
		LoadLevelsListener(LinearLayout layout){
			this.layout=layout;
		}
		@Override
		public void onClick(View v)
		{
			File levelsDir=new File(MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels");
			// Creating the folder first keeps listFiles from returning null when it is missing; a
			// folder that can't be made or read lists nothing.
			levelsDir.mkdirs();
			File[] files=levelsDir.listFiles();
			// Each click adds a new set of file buttons below the ones already shown.
			for(i=0;files!=null&&i<files.length;i++)
			{
				Button button=new Button(LevelsEditor.this);
				button.setText(files[i].getName());
				layout.addView(button);
				button.setBackgroundResource(R.drawable.blue);
				button.setLayoutParams(itemParams);
				// The tag keeps only the bare file name, and OpenLevelListener rebuilds the full
				// path from it.
				button.setTag(files[i].getName());
				button.setOnClickListener(new OpenLevelListener(button));
			}
		}
		class OpenLevelListener implements View.OnClickListener
		{
			private final Button button;
			OpenLevelListener(Button button){
				this.button=button;
			}
			@Override
			public void onClick(View v)
			{
				String tag=(String) button.getTag();
				sharedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sharedIntent.setAction(Intent.ACTION_VIEW);
				// For example, tag egypt.json with CDN 7.9 gives
				// gameDir/CDN.7.9/levels/egypt.json.
				sharedIntent.setDataAndType(Uri.parse(MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/"+tag),"text/plain");
				startActivity(sharedIntent);
			}
		}
	}

	/**
	 * The layout is built in code: a scroll view wraps a vertical layout whose first children are
	 * load and delete. The load listener gets that same layout, so the file buttons appear after
	 * them.
	 */
	@Override
	protected void onCreate(Bundle state)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(state);
		LinearLayout buttonLayout=new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		Button load=new Button(this);
		load.setBackgroundResource(R.drawable.blue);
		load.setText("查找CDN."+MainActivity.CDN+"/levels中所有文件");

		Button delete = new Button(this);
		delete.setText("删除CDN(这将会清除所有补丁和关卡,遇到闪退问题请用这个)");
		delete.setBackgroundResource(R.drawable.blue);

		ScrollView scrollView=new ScrollView(this);
		scrollView.setBackgroundResource(R.drawable.bgp);
		scrollView.addView(buttonLayout);
		buttonLayout.addView(load, headerParams);
		buttonLayout.addView(delete, itemParams);
		setContentView(scrollView);

		delete.setOnClickListener(new DeleteLevelsListener());
		load.setOnClickListener(new LoadLevelsListener(buttonLayout));
	}
}
