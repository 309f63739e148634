package com.telvario;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ZDY2Activity extends Father
{
	LinearLayout zombieLayout,mainLayout;
	TextView bossLabel;
	String zombieList = "";
	Switch bossSwitch;
	int oldCount=0,lastWave=0;
	String[] waveNames = new String[ZDY1Activity.waveCount];
	String[] waveCommands = new String[ZDY1Activity.waveCount];
	EditText[] levelEdits = new EditText[3];
	AutoCompleteTextView[] zombieBoxes = new AutoCompleteTextView[40];
	TextView[] levelLabels = new TextView[3];
	EditText bossEdit,entryEdit;
	ArrayAdapter<String> adapter;
	/**
	 * The starting number of zombie boxes is 6 to 8.
	 */
	int count = random.nextInt(3)+6;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundResource(R.drawable.bgp);
		setContentView(scroll);
		zombieLayout =  new LinearLayout(this);
		zombieLayout.setFocusableInTouchMode(true);
		zombieLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mainLayout);
		mainLayout.addView(zombieLayout,headerParams);
		final TextView zombiesTitle = new TextView(this);
		final Button more = new Button(this);
		TextView zombiesHint = new TextView(this);
		more.setText("更加疯狂！");
		more.setBackgroundResource(R.drawable.blue);
		mainLayout.addView(more);
		zombiesTitle.setText("出场僵尸");
		zombiesTitle.setTextSize(20);
		zombiesHint.setText("出场僵尸,方框内可不填,不填即为不出场");
		zombiesHint.setTextSize(16);
		zombieLayout.addView(zombiesTitle);
		zombieLayout.addView(zombiesHint);
		addZombieBoxes();
		more.setOnClickListener(new MoreZombiesListener(more));
		for(i=0;i<3;i++)
		{
			levelLabels[i] = new TextView(this);
			levelEdits[i] = new EditText(this);
			levelEdits[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			levelEdits[i].setEms(7);
			levelEdits[i].setText("1");
			levelEdits[i].setTextSize(14);
			mainLayout.addView(levelLabels[i]);
			mainLayout.addView(levelEdits[i]);
		}
		levelLabels[0].setText("僵尸等级");
		levelLabels[1].setText("植物等级");
		levelLabels[2].setText("障碍物等级");
		for(i=0;i<ZDY1Activity.waveCount;i++)
		{
			waveNames[i]="第"+(i+1)+"波";
		}
		TextView eventsTitle = new TextView(this);
		eventsTitle.setText("事件");
		eventsTitle.setTextSize(20);
		final LinearLayout waveRow = new LinearLayout(this);
		waveRow.setOrientation(LinearLayout.HORIZONTAL);
		TextView atLabel = new TextView(this);
		atLabel.setText("在第");
		final EditText waveEdit = new EditText(this);
		// The wave number is set only through the wave dialog, so the field holds digits or stays
		// empty.
		waveEdit.setFocusable(false);
		TextView waveLabel = new TextView(this);
		waveLabel.setText("波");
		Button addEventButton = new Button(this);
		addEventButton.setTextColor(0xff3330d9);
		addEventButton.setBackgroundResource(R.drawable.image);
		addEventButton.setText("添加事件");
		LinearLayout eventsLayout = new LinearLayout(this);
		eventsLayout.setOrientation(LinearLayout.VERTICAL);
		TextView eventsText = new TextView(this);
		eventsText.setText("事件");
		eventsText.setTextSize(18);
		waveEdit.setOnClickListener(new WaveClickListener(waveEdit));
		addEventButton.setOnClickListener(new EventClickListener(waveEdit, eventsText));
		bossSwitch  = new Switch(this);
		bossSwitch.setText("生成僵王");
		bossSwitch.setTextSize(20);
		bossLabel = new TextView(this);
		bossLabel.setText("僵王类型");
		bossLabel.setVisibility(View.GONE);
		TextView entryLabel = new TextView(this);
		entryLabel.setText("关卡入口(点地图上的哪个关卡进入,这将会覆盖原关卡)");
		bossEdit = new EditText(this);
		bossEdit.setVisibility(View.GONE);
		entryEdit = new EditText(this);
		entryEdit.setText("egypt1");
		final Button saveButton = new Button(this);
		saveButton.setTextColor(0xff3330d9);
		saveButton.setText("保存并退出");
		saveButton.setBackgroundResource(R.drawable.image);
		saveButton.setOnClickListener(new SaveLevelListener());
		mainLayout.addView(eventsTitle);
		mainLayout.addView(waveRow);
		waveRow.addView(atLabel);
		waveRow.addView(waveEdit);
		waveRow.addView(waveLabel);
		waveRow.addView(addEventButton,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(eventsLayout);
		eventsLayout.addView(eventsText);
		mainLayout.addView(bossSwitch);
		mainLayout.addView(bossLabel);
		mainLayout.addView(bossEdit);
		mainLayout.addView(entryLabel);
		mainLayout.addView(entryEdit);
		mainLayout.addView(saveButton,footerParams);
		bossSwitch.setOnCheckedChangeListener(new BossSwitchListener());
    }
	void addZombieBoxes()
	{
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,Zombies);
		// This adds boxes oldCount through count-1, each prefilled with a random entry of Zombies from
		// index 0 to 132.
		for(i=oldCount;i<count;i++)
		{
			int index = random.nextInt(133);
			zombieBoxes[i] = new AutoCompleteTextView(this);
			zombieBoxes[i].setTextSize(10);
			zombieBoxes[i].setDropDownBackgroundResource(R.drawable.blue2);
			zombieBoxes[i].setThreshold(1);
			zombieBoxes[i].setAdapter(adapter);
			zombieBoxes[i].setEms(30);
			zombieBoxes[i].setText(Zombies[index]);
			zombieLayout.addView(zombieBoxes[i]);
		}
	}
	class MoreZombiesListener implements View.OnClickListener
	{
		private final Button moreButton;
		public MoreZombiesListener(final Button button)
		{
			moreButton = button;
		}
		@Override
		public void onClick(View v)
		{
			oldCount = count;
			// The box count doubles per click and is capped at 40, the size of zombieBoxes. oldCount
			// keeps the old count so addZombieBoxes() only adds the new boxes. For example, 7, 14, 28,
			// 40.
			count *= 2;
			if(count >= zombieBoxes.length)
			{
				// At the cap no more boxes can be added, so the button is hidden.
				moreButton.setVisibility(View.GONE);
				count = zombieBoxes.length;
			}
			addZombieBoxes();
		}
	}
	// joinZombies(): EventText entry to read, and which of its fields holds the comma-separated
	// zombie list
	int eventIndex = 0;
	int zombieField = 0;
	/**
	 * This splits the chosen entry, then wraps each name in the chosen field as
	 * {"Type":"RTID(name@ZombieTypes)"}. The last comma is cut. For example, "a,b" gives
	 * {"Type":"RTID(a@ZombieTypes)"},{"Type":"RTID(b@ZombieTypes)"}.
	 */
	void joinZombies()
	{
		zombieList = "";
		result = semicolon.split(Father.EventText[eventIndex]);
		String[] names = comma.split(result[zombieField]);
		for(i=0;i<names.length;i++)
		{
			names[i] = "{\"Type\":\"RTID("+names[i]+"@ZombieTypes)\"},";
			zombieList += names[i];
		}
		zombieList = zombieList.substring(0,zombieList.length()-1);
	}
	class WaveClickListener implements View.OnClickListener
	{
		private final EditText waveEdit;
		public WaveClickListener(final EditText waveEdit)
		{
			this.waveEdit = waveEdit;
		}
		@Override
		public void onClick(View v)
		{
			ZDY1Activity.alertDialog = new AlertDialog.Builder(ZDY2Activity.this).setItems(waveNames, new WaveSelectListener(waveEdit)).create();
			ZDY1Activity.showAlertDialog();
		}
		class WaveSelectListener implements DialogInterface.OnClickListener
		{
			private final EditText target;
			public WaveSelectListener(final EditText waveEdit)
			{
				target = waveEdit;
			}
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// lastWave holds the highest zero-based wave picked so far and never decreases. It
				// decides how many waves are written on save.
				if(which > lastWave)
				{
					lastWave = which;
				}
				target.setText(which+1+"");
			}
		}
	}
	class EventClickListener implements View.OnClickListener
	{
		EditText waveEdit;
		TextView eventsText;
		public EventClickListener(final EditText waveEdit,final TextView eventsText)
		{
			this.waveEdit=waveEdit;
			this.eventsText=eventsText;
		}
		@Override
		public void onClick(View v)
		{
			ZDY1Activity.alertDialog = new AlertDialog.Builder(ZDY2Activity.this).setItems(EventChinese,new EventSelectListener(waveEdit,eventsText)).create();
			ZDY1Activity.showAlertDialog();
		}
		class EventSelectListener implements DialogInterface.OnClickListener
		{
			EditText target;
			TextView text;
			public EventSelectListener(final EditText waveEdit,final TextView eventsText)
			{
				target=waveEdit;
				text=eventsText;
			}
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(target.getText().toString().equals(""))
				{
					Toast.makeText(ZDY2Activity.this,"请先在左方按扭中填写波数",Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Converts back to the zero-based wave index used by waveCommands.
					int waveIndex = Integer.parseInt(target.getText().toString())-1;
					text.setText(text.getText()+"\n"+EventChinese[which]+"(第"+(waveIndex+1)+"波)");
					// Each event is added as "RTID(name@CurrentLevel)", with a comma. A slot that
					// was null gains a "null" prefix, which is removed on save.
					waveCommands[waveIndex] += "\"RTID("+Event[which]+"@CurrentLevel)\",";
				}  
			} 
		}
	} 
	class SaveLevelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			String waves = "";
			// Emits one bracket per wave up to the highest wave picked (lastWave), with "[]" for waves
			// without events. For example, Sandstorm on wave 2 only gives
			// [],["RTID(Sandstorm@CurrentLevel)"],.
			for(i=0;i<lastWave+1;i++)
			{
				if(waveCommands[i] != null)
				{
					waves += "[";
					waves += waveCommands[i].substring(0, waveCommands[i].length()-1);
					waves += "],";
				}else{
					waves += "[],";
				}
			}
			BufferedReader reader = null;
			BufferedWriter writer = null;
			boolean saved = false;
			String zombieLevel = levelEdits[0].getText().toString();
			String plantLevel = levelEdits[1].getText().toString();
			String gridItemLevel = levelEdits[2].getText().toString();
			String boss = bossEdit.getText().toString();
			String entry = entryEdit.getText().toString();
			String[] poolEntries = new String[count];
			String zombiePool = "";
			for(i=0;i<count;i++)
			{
				// Empty boxes are skipped, and slots in poolEntries stay null for them.
				if(!zombieBoxes[i].getText().toString().equals(""))
				{
					poolEntries[i]="\"RTID("+zombieBoxes[i].getText().toString()+"@ZombieTypes)\",";
					zombiePool += poolEntries[i];
				}  
			}
			// This guard keeps substring from failing when every box is empty.
			if(zombiePool.length() > 0)
			{
				zombiePool = zombiePool.substring(0,zombiePool.length()-1);
			}
			try
			{
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(ZDY1Activity.draftPath),"UTF-8"));
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ZDY1Activity.templatePath),"UTF-8"));
				String level = "";
				String line = "";
				// Each pass appends two lines. At end of file the second readLine returns null,
				// which is concatenated as the text "null".
				while((line = reader.readLine())!=null)
				{
					if(!line.equals(""))
					{
						level += line;
						level += reader.readLine();
					}else break; 
				}
				if(bossSwitch.isChecked())
				{
					// The ice age mech also needs the GlacierModule reference and its spawn-weight
					// object, inserted on the same anchors as ZB.
					if(boss.equals("zombossmech_iceage")){
						level = level.replace("\"Modules\":[","\"Modules\":[\"RTID(GlacierModule@CurrentLevel)\",")
						.replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"GlacierModule\"],\"#comment\":\"ZombieSpawnWeightsbyRowFromLeft\",\"objclass\":\"GlacierModuleProperties\",\"objdata\":{\"ZombieSpawnData\":[{\"Entries\":[{\"TypeName\":\"\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":2},{\"TypeName\":\"iceage_weasel\",\"Weight\":3},{\"TypeName\":\"iceage_imp\",\"Weight\":5},{\"TypeName\":\"iceage\",\"Weight\":1}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":3},{\"TypeName\":\"iceage\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":2},{\"TypeName\":\"iceage\",\"Weight\":5}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage_imp\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":1},{\"TypeName\":\"iceage_armor3\",\"Weight\":3},{\"TypeName\":\"iceage_hunter\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":0},{\"TypeName\":\"iceage_armor3\",\"Weight\":4},{\"TypeName\":\"iceage_hunter\",\"Weight\":3},{\"TypeName\":\"iceage_dodo\",\"Weight\":1}]}]}},");
					}
					// This runs after the glacier insert, and both anchor on the same two texts.
					// So ZB ends up first in Modules, and its property object lands ahead of the
					// GlacierModule object. The egypt mech type here is swapped for the chosen
					// boss at the final write.
					level = level.replace("\"Modules\":[","\"Modules\":[\"RTID(ZB@CurrentLevel)\",").replace("StandardIntro","ZombossIntro").replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"ZB\"],\"objclass\":\"ZombossBattleModuleProperties\",\"objdata\":{\"ReservedColumnCount\":3,\"ZombossDeathColumn\":11,\"ZombossDeathRow\":3,\"ZombossMechType\":\"zombossmech_egypt\",\"ZombossSpawnGridPosition\":{\"mX\":6,\"mY\":3}}},");
				}	
				// lastWave starts at 0 and only grows, so the loop above always emits at least "[]," and
				// this branch always runs.
				if(!waves.equals(""))
				{
					if(waves.indexOf("Sandstorm") != -1)
					{
						eventIndex=0;
						zombieField=4;
						// joinZombies() fills both result, split from EventText[0], and zombieList, field 4
						// of that entry. Both are used just below, so the call must come first.
						joinZombies();
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"Sandstorm\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":"+result[3]+",\"Waves\":\"\",\"Type\":\"sandstorm\",\"Zombies\":["+zombieList+"]}},");
					}
					if(waves.indexOf("RaidingParty") != -1)
					{
						result = semicolon.split(Father.EventText[1]);
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"RaidingParty\"],\"objclass\":\"RaidingPartyZombieSpawnerProps\",\"objdata\":{\"GroupSize\":"+result[0]+",\"SwashbucklerCount\":"+result[1]+",\"TimeBetweenGroups\":"+result[2]+"}},");
					}
					if(waves.indexOf("SpiderRain") != -1)
					{
						result = semicolon.split(Father.EventText[2]);
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"SpiderRain\"],\"objclass\":\"SpiderRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":"+result[3]+",\"SpiderZombieName\":\""+result[4]+"\",\"SpiderCount\":"+result[5]+",\"TimeBeforeFullSpawn\":3,\"WaveStartMessage\":\"[WARNING_SPIDERRAIN]\",\"ZombieFallTime\":2}},");
					}
					if(waves.indexOf("MechSpawn") != -1)
					{
						eventIndex=3;
						zombieField=2;
						joinZombies();
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"MechSpawn\"],\"objclass\":\"SpawnZombiesFromGroundSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"WaveStartMessage\":\"[WARNING_MECHRAIN]\",\"Zombies\":["+zombieList+"]}},");
					}
					if(waves.indexOf("Snowstorm") != -1)
					{
						eventIndex = 4;
						zombieField = 4;
						joinZombies();
						result = semicolon.split(Father.EventText[4]);
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"Snowstorm\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":\""+result[3]+"\",\"Type\":\"snowstorm\",\"Zombies\":["+zombieList+"]}},");
					}
					if(waves.indexOf("FrostWind") != -1)
					{
						// Each comma-separated value becomes one right-facing wind. For example, "1,3"
						// gives two Winds entries with RoE 1 and 3.
						result = comma.split(Father.EventText[5]);
						zombieList = "";
						for(i=0;i<result.length;i++)
						{
							zombieList += "{\"Direction\":\"right\",\"RoE\":"+result[i]+"},";
						}
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"FrostWind\"],\"objclass\":\"FrostWindWaveActionProps\",\"objdata\":{\"Winds\":["+zombieList.substring(0,zombieList.length()-1)+"]}},");
					}
					if(waves.indexOf("ParachuteRain") != -1)
					{
						result = semicolon.split(Father.EventText[6]);
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"ParachuteRain\"],\"objclass\":\"ParachuteRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":\""+result[0]+"\",\"ColumnStart\":\""+result[1]+"\",\"GroupSize\":\""+result[2]+"\",\"TimeBetweenGroups\":\""+result[3]+"\",\"SpiderZombieName\":\""+result[4]+"\",\"SpiderCount\":\""+result[5]+"\",\"TimeBeforeFullSpawn\":\"1\",\"WaveStartMessage\":\"[WARNING_PARACHUTERAIN]\",\"ZombieFallTime\":\"1.5\"}},");
					}
					if(waves.indexOf("PunkMusic") != -1)
					{
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"PunkMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_punk\"],\"Zombies\":[]}},");
					}
					if(waves.indexOf("RapMusic") != -1)
					{
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"RapMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_rap\"],\"Zombies\":[]}},");
					}
					if(waves.indexOf("BitMusic") != -1)
					{
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"BitMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_8bit\"],\"Zombies\":[]}},");
					}
					if(waves.indexOf("PopMusic") != -1)
					{
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"PopMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_pop\"],\"Zombies\":[]}},");
					}
					if(waves.indexOf("MetalMusic") != -1)
					{
						level = level.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"MetalMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_metal\"],\"Zombies\":[]}},");
					}
					// This must run after all event inserts above, since each of them anchors on
					// the text Waves":[]}},. The trailing comma of waves is cut off here.
					level = level.replace("Waves\":[]","Waves\":["+waves.substring(0,waves.length()-1)+"]");
				}
				// The chain runs in this order: zombie pool entries go in first, then each
				// replaceFirst sets only the first "…Level":1 and the first zombossmech_egypt.
				// Blank zombie boxes that came through as "RTID(@ZombieTypes)" are dropped. Every
				// comma gets a newline after it. The last step strips every "null" text, which
				// comes from the trailing readLine at end of file and from appending to a
				// waveCommands slot that was still null.
				writer.write(level.replace("\"ZombiePool\":[","\"ZombiePool\":[" + zombiePool).replaceFirst("ZombieLevel\":1","ZombieLevel\":"+zombieLevel).replaceFirst("FixedPlantLevel\":1","FixedPlantLevel\":" + plantLevel).replaceFirst("GridItemLevel\":1","GridItemLevel\":"+gridItemLevel).replaceFirst("zombossmech_egypt",boss).replace("\"RTID(@ZombieTypes)\",","").replace("{\"Type\":}","").replace(",",",\n").replace("null",""));
				writer.flush();
				saved = true;
			}
			catch(Exception e)
			{
				Toast.makeText(ZDY2Activity.this,"出错",Toast.LENGTH_SHORT).show();
			}
			finally
			{
				try
				{
					if(reader != null)
					{
						reader.close();    
					}
					if(writer != null)
					{
						writer.close();
					}
				}
				catch (Exception e2)
				{
				}
				// Only after a finished write, this removes the level file at the entry name,
				// deletes the file at draftPath, then moves the output at templatePath onto the entry path.
				// A failed write leaves them all and stays on this screen.
				if(saved)
				{
					File entryFile = new File(MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/"+entry+".json");
					entryFile.delete();
					new File(ZDY1Activity.draftPath).delete();
					new File(ZDY1Activity.templatePath).renameTo(entryFile);
				    Toast.makeText(ZDY2Activity.this,"成功",Toast.LENGTH_SHORT).show();
					startActivity(sharedIntent.setClass(ZDY2Activity.this, MainActivity.class));
					finish();
				}
    		}
		}
	}
	class BossSwitchListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked)
		{
			if(checked)
			{
				bossEdit.setVisibility(View.VISIBLE);
				// The egypt default matches the mech type in the inserted ZB module, so the final
				// replaceFirst leaves it as is unless it is edited.
				bossEdit.setText("zombossmech_egypt");
				bossLabel.setVisibility(View.VISIBLE);
			}else{
				bossEdit.setVisibility(View.GONE);
				// When off, the boss text becomes "none". It is still passed to the final
				// replaceFirst on save.
				bossEdit.setText("none");
				bossLabel.setVisibility(View.GONE);
			}
		}
	}
}
