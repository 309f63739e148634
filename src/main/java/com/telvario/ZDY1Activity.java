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
	static AlertDialog alertDialog;
	static int wavecount;
	// lujing is the template copy in the levels folder, lujing2 this step's output.
	static String lujing,lujing2;
	EditText stage,waves,plants,grid;

	/**
	 * Shows the list dialog the caller has just put in alertDialog. Model and ZDY2Activity call it
	 * on an instance the framework never started, so it touches nothing but that static.
	 */
	void Dialog()
	{
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		ScrollView s = new ScrollView(this);
		s.setBackgroundResource(R.drawable.bgp);
		setContentView(s);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Keeps the first box clear of the translucent status bar, as headerParams does elsewhere.
		ll.setPadding(0,60,0,0);
		s.addView(ll);
		stage = box(ll,"场景","EgyptStage");
		waves = box(ll,"波数","10");
		waves.setInputType(InputType.TYPE_CLASS_NUMBER);
		plants = box(ll,"预置植物","");
		addButton(ll,plants,Plants);
		grid = box(ll,"障碍物","");
		addButton(ll,grid,Grid);
		Button next = new Button(this);
		next.setText("下一步");
		next.setBackgroundResource(R.drawable.blue);
		ll.addView(next,headerParams);
		next.setOnClickListener(new NextListener());
	}

	EditText box(LinearLayout ll,String label,String text)
	{
		TextView tv = new TextView(this);
		tv.setText(label);
		tv.setTextSize(20);
		EditText e = new EditText(this);
		e.setText(text);
		ll.addView(tv,itemParams);
		ll.addView(e);
		return e;
	}

	void addButton(LinearLayout ll,EditText box,String[] names)
	{
		Button add = new Button(this);
		add.setTextColor(0xff3330d9);
		add.setBackgroundResource(R.drawable.image);
		add.setText("add");
		ll.addView(add,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		add.setOnClickListener(new AddClickListener(box,names));
	}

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
			alertDialog = new AlertDialog.Builder(ZDY1Activity.this).setItems(names,new ChoiceListener()).create();
			Dialog();
		}
		class ChoiceListener implements DialogInterface.OnClickListener
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				// A comma goes in only when the box already has text.
				String separator = box.getText().toString().equals("") ? "" : ",";
				box.setText(box.getText().toString()+separator+names[which]);
			}
		}
	}

	class NextListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(waves.getText().toString().equals(""))
			{
				Toast.makeText(ZDY1Activity.this,"不可留空",Toast.LENGTH_SHORT).show();
				return;
			}
			wavecount = Integer.parseInt(waves.getText().toString());
			lujing = MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/egypt.json";
			lujing2 = MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/egypter.json";
			ArrayList<String> presets = new ArrayList<String>();
			for(String p : comma.split(plants.getText().toString()))
			{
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
				BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(lujing),"UTF-8"));
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lujing2),"UTF-8"));
				String line;
				while((line = bf.readLine()) != null)
				{
					bw.write(line.replace("EgyptStage",stage.getText().toString())
						.replace("\"WaveCount\":1","\"WaveCount\":"+wavecount)
						.replace("\"PresetPlantList\":[]","\"PresetPlantList\":["+TextUtils.join(",",presets)+"]")
						.replace("\"InitialGridItemPlacements\":[]","\"InitialGridItemPlacements\":["+TextUtils.join(",",placements)+"]"));
					bw.newLine();
				}
				bf.close();
				bw.close();
			}
			catch(Exception e)
			{
				Toast.makeText(ZDY1Activity.this,"出错",Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(sharedIntent.setClass(ZDY1Activity.this,ZDY2Activity.class));
			finish();
		}
	}
}
