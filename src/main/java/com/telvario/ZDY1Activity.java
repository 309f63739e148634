/*
 * Collects the first half of a custom level: the stage, the wave count, preset plants and grid
 * items, typed or picked into four boxes. On the next button it copies the template level file
 * line by line into a draft file, replacing fixed placeholder text with the entered values. It
 * then hands over to ZDY2Activity and finishes. waveCount, templatePath and draftPath are static,
 * so they outlive this activity for the next step to use. alertDialog is one shared slot: a dialog
 * must be stored there before showAlertDialog is called.
 */
package com.telvario;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The first step of the custom level: stage, wave count, preset plants and grid items are written
 * into a copy of the template, then ZDY2Activity takes over.
 */
public class ZDY1Activity extends Father
{
	/**
	 * Only one dialog is held at a time; each add click replaces it with a fresh list.
	 */
	static AlertDialog alertDialog;
	/**
	 * Parsed from the waves box on next and kept after this activity finishes, since it is static.
	 */
	static int waveCount;
	// templatePath is the template copy in the levels folder, draftPath this step's output.
	static String templatePath,draftPath;
	EditText stage,waves,plants,grid;

	/**
	 * Shows the list dialog the caller has just put in alertDialog; Model and ZDY2Activity call it
	 * too.
	 */
	static void showAlertDialog()
	{
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundResource(R.drawable.bgp);
		setContentView(scroll);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Keeps the first box clear of the translucent status bar, as headerParams does elsewhere.
		layout.setPadding(0,60,0,0);
		scroll.addView(layout);
		// The stage box starts with the template's own stage text, so leaving it unchanged makes
		// the stage replacement change nothing; waves starts at 10.
		stage = box(layout,"场景","EgyptStage");
		waves = box(layout,"波数","10");
		// Limits the keyboard to digits but still allows an empty box, which the next listener
		// refuses.
		waves.setInputType(InputType.TYPE_CLASS_NUMBER);
		plants = box(layout,"预置植物","");
		// Each add button is added right after its box, which is how the tests find it.
		addButton(layout,plants,Plants);
		grid = box(layout,"障碍物","");
		addButton(layout,grid,Grid);
		Button next = new Button(this);
		next.setText("下一步");
		next.setBackgroundResource(R.drawable.blue);
		layout.addView(next,headerParams);
		next.setOnClickListener(new NextListener());
	}

	/**
	 * Adds a label and then an editable box to layout, in that order, and returns the box so the
	 * caller keeps a handle on it.
	 */
	EditText box(LinearLayout layout,String label,String text)
	{
		TextView labelView = new TextView(this);
		labelView.setText(label);
		labelView.setTextSize(20);
		EditText e = new EditText(this);
		e.setText(text);
		layout.addView(labelView,itemParams);
		layout.addView(e);
		return e;
	}

	void addButton(LinearLayout layout,EditText box,String[] names)
	{
		Button add = new Button(this);
		add.setTextColor(0xff3330d9);
		add.setBackgroundResource(R.drawable.image);
		add.setText("add");
		layout.addView(add,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		add.setOnClickListener(new AddClickListener(box,names));
	}

	/**
	 * Ties one add button to its own box and name list, so picks from the plants list never land
	 * in the grid box.
	 */
	class AddClickListener implements View.OnClickListener
	{
		private final EditText box;
		private final String[] names;
		AddClickListener(EditText box,String[] names)
		{
			this.box = box;
			this.names = names;
		}
		@Override
		public void onClick(View v)
		{
			// The dialog is rebuilt on every click, so the index passed to ChoiceListener always
			// refers to this button's names.
			alertDialog = new AlertDialog.Builder(ZDY1Activity.this).setItems(names,new ChoiceListener()).create();
			showAlertDialog();
		}
		class ChoiceListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				// A comma goes in only when the box already has text.
				String separator = box.getText().toString().equals("") ? "" : ",";
				// For example, a box holding peashooter plus a pick of wallnut gives
				// peashooter,wallnut.
				box.setText(box.getText().toString()+separator+names[which]);
			}
		}
	}

	class NextListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Only an empty wave box is refused; nothing is written and the screen stays open.
			if(waves.getText().toString().equals(""))
			{
				Toast.makeText(ZDY1Activity.this,"不可留空",Toast.LENGTH_SHORT).show();
				return;
			}
			waveCount = Integer.parseInt(waves.getText().toString());
			// Both files sit in the levels folder of the current CDN version, and the draft is
			// overwritten on every run.
			templatePath = MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/egypt.json";
			draftPath = MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/egypter.json";
			ArrayList<String> presets = new ArrayList<String>();
			for(String p : comma.split(plants.getText().toString()))
			{
				// For example, peashooter,wallnut becomes {"PlantType":"peashooter"} and
				// {"PlantType":"wallnut"}, joined later with commas.
				if(!p.equals("")) presets.add("{\"PlantType\":\""+p+"\"}");
			}
			// Each grid item goes on a random lawn cell: column 0 to 8, row 0 to 4.
			ArrayList<String> placements = new ArrayList<String>();
			for(String g : comma.split(grid.getText().toString()))
			{
				if(!g.equals("")) placements.add("{\"GridX\":"+random.nextInt(9)+",\"GridY\":"+random.nextInt(5)+",\"TypeName\":\""+g+"\"}");
			}
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(templatePath),"UTF-8"));
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(draftPath),"UTF-8"));
				String line;
				// Replacements work one line at a time, so each placeholder must stand whole on
				// one template line to be replaced.
				while((line = reader.readLine()) != null)
				{
					// With no plants or grid items the joins give empty text, so the lists stay
					// [].
					writer.write(line.replace("EgyptStage",stage.getText().toString())
						.replace("\"WaveCount\":1","\"WaveCount\":"+waveCount)
						.replace("\"PresetPlantList\":[]","\"PresetPlantList\":["+TextUtils.join(",",presets)+"]")
						.replace("\"InitialGridItemPlacements\":[]","\"InitialGridItemPlacements\":["+TextUtils.join(",",placements)+"]"));
					// readLine drops line ends, so one is written back after every line, the last
					// included.
					writer.newLine();
				}
				reader.close();
				writer.close();
			}
			catch(Exception e)
			{
				// Any failure, such as a missing template, shows the error toast and stays on this
				// screen instead of moving to the next step.
				Toast.makeText(ZDY1Activity.this,"出错",Toast.LENGTH_SHORT).show();
				return;
			}
			// sharedIntent is reused with its target swapped, and finish takes this step off the
			// back stack.
			startActivity(sharedIntent.setClass(ZDY1Activity.this,ZDY2Activity.class));
			finish();
		}
	}
}
