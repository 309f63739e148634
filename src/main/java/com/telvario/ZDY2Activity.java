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
	LinearLayout ll3,ll4;
	TextView tv2,tv4;
	String allb2 = "";
	Switch s1;
	int m=0,m2=0;
	String[] wave = new String[ZDY1Activity.wavecount];
	String[] waveCommands = new String[ZDY1Activity.wavecount];
	EditText[] ee = new EditText[3];
	AutoCompleteTextView[] ed = new AutoCompleteTextView[40];
	TextView[] tv = new TextView[3];
	EditText b3,b4;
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
		ScrollView s = new ScrollView(this);
		s.setBackgroundResource(R.drawable.bgp);
		setContentView(s);
		ll3 =  new LinearLayout(this);
		ll3.setFocusableInTouchMode(true);
		ll3.setOrientation(LinearLayout.VERTICAL);
		ll4 = new LinearLayout(this);
		ll4.setOrientation(LinearLayout.VERTICAL);
		s.addView(ll4);
		ll4.addView(ll3,headerParams);
		final TextView bt = new TextView(this);
		final Button more = new Button(this);
		TextView tv3 = new TextView(this);
		more.setText("更加疯狂！");
		more.setBackgroundResource(R.drawable.blue);
		ll4.addView(more);
		bt.setText("出场僵尸");
		bt.setTextSize(20);
		tv3.setText("出场僵尸,方框内可不填,不填即为不出场");
		tv3.setTextSize(16);
		ll3.addView(bt);
		ll3.addView(tv3);
		view();
		more.setOnClickListener(new MoreZombiesListener(more));
		for(i=0;i<3;i++)
		{
			tv[i] = new TextView(this);
			ee[i] = new EditText(this);
			ee[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			ee[i].setEms(7);
			ee[i].setText("1");
			ee[i].setTextSize(14);
			ll4.addView(tv[i]);
			ll4.addView(ee[i]);
		}
		tv[0].setText("僵尸等级");
		tv[1].setText("植物等级");
		tv[2].setText("障碍物等级");
		for(i=0;i<ZDY1Activity.wavecount;i++)
		{
			wave[i]="第"+(i+1)+"波";
		}
		TextView t3 = new TextView(this);
		t3.setText("事件");
		t3.setTextSize(20);
		final LinearLayout ll5 = new LinearLayout(this);
		ll5.setOrientation(LinearLayout.HORIZONTAL);
		TextView t4 = new TextView(this);
		t4.setText("在第");
		final EditText et = new EditText(this);
		// The wave number is set only through the wave dialog, so the field holds digits or stays
		// empty.
		et.setFocusable(false);
		TextView t5 = new TextView(this);
		t5.setText("波");
		Button b2 = new Button(this);
		b2.setTextColor(0xff3330d9);
		b2.setBackgroundResource(R.drawable.image);
		b2.setText("添加事件");
		LinearLayout ll6 = new LinearLayout(this);
		ll6.setOrientation(LinearLayout.VERTICAL);
		TextView et2 = new TextView(this);
		et2.setText("事件");
		et2.setTextSize(18);
		et.setOnClickListener(new WaveClickListener(et));
		b2.setOnClickListener(new EventClickListener(et, et2));
		s1  = new Switch(this);
		s1.setText("生成僵王");
		s1.setTextSize(20);
		tv4 = new TextView(this);
		tv4.setText("僵王类型");
		tv4.setVisibility(View.GONE);
		TextView t6 = new TextView(this);
		t6.setText("关卡入口(点地图上的哪个关卡进入,这将会覆盖原关卡)");
		b3 = new EditText(this);
		b3.setVisibility(View.GONE);
		b4 = new EditText(this);
		b4.setText("egypt1");
		final Button bt7 = new Button(this);
		bt7.setTextColor(0xff3330d9);
		bt7.setText("保存并退出");
		bt7.setBackgroundResource(R.drawable.image);
		bt7.setOnClickListener(new SaveLevelListener());
		ll4.addView(t3);
		ll4.addView(ll5);
		ll5.addView(t4);
		ll5.addView(et);
		ll5.addView(t5);
		ll5.addView(b2,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		ll4.addView(ll6);
		ll6.addView(et2);
		ll4.addView(s1);
		ll4.addView(tv4);
		ll4.addView(b3);
		ll4.addView(t6);
		ll4.addView(b4);
		ll4.addView(bt7,footerParams);
		s1.setOnCheckedChangeListener(new BossSwitchListener());
    }
	void view()
	{
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,Zombies);
		// This adds boxes m through count-1, each prefilled with a random entry of Zombies from
		// index 0 to 132.
		for(i=m;i<count;i++)
		{
			int p = random.nextInt(133);
			ed[i] = new AutoCompleteTextView(this);
			ed[i].setTextSize(10);
			ed[i].setDropDownBackgroundResource(R.drawable.blue2);
			ed[i].setThreshold(1);
			ed[i].setAdapter(adapter);
			ed[i].setEms(30);
			ed[i].setText(Zombies[p]);
			ll3.addView(ed[i]);
		}
	}
	class MoreZombiesListener implements View.OnClickListener
	{
		private final Button b6;
		public MoreZombiesListener(final Button tv)
		{
			b6 = tv;
		}
		@Override
		public void onClick(View p1)
		{
			m = count;
			// The box count doubles per click and is capped at 40, the size of ed. m keeps the old
			// count so view() only adds the new boxes. For example, 7, 14, 28, 40.
			count *= 2;
			if(count >= ed.length)
			{
				// At the cap no more boxes can be added, so the button is hidden.
				b6.setVisibility(View.GONE);
				count = ed.length;
			}
			view();
		}
	}
	// zhuan(): EventText entry to read, and which of its fields holds the 、-separated zombie list
	int result4 = 0;
	int result5 = 0;
	/**
	 * This splits the chosen entry, then wraps each name in the chosen field as
	 * {"Type":"RTID(name@ZombieTypes)"}. The last comma is cut. For example, "a、b" gives
	 * {"Type":"RTID(a@ZombieTypes)"},{"Type":"RTID(b@ZombieTypes)"}.
	 */
	void zhuan()
	{
		allb2 = "";
		result = semicolon.split(Father.EventText[result4]);
		String[] result2 = comma.split(result[result5]);
		for(i=0;i<result2.length;i++)
		{
			result2[i] = "{\"Type\":\"RTID("+result2[i]+"@ZombieTypes)\"},";
			allb2 += result2[i];
		}
		allb2 = allb2.substring(0,allb2.length()-1);
	}
	class WaveClickListener implements View.OnClickListener
	{
		private final EditText e;
		public WaveClickListener(final EditText e)
		{
			this.e = e;
		}
		@Override
		public void onClick(View p1)
		{
			ZDY1Activity.alertDialog = new AlertDialog.Builder(ZDY2Activity.this).setItems(wave, new WaveSelectListener(e)).create();
			new ZDY1Activity().Dialog();
		}
		class WaveSelectListener implements DialogInterface.OnClickListener
		{
			private final EditText e2;
			public WaveSelectListener(final EditText e)
			{
				e2 = e;
			}
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				// m2 holds the highest zero-based wave picked so far and never decreases. It
				// decides how many waves are written on save.
				if(p2 > m2)
				{
					m2 = p2;
				}
				e2.setText(p2+1+"");
			}
		}
	}
	class EventClickListener implements View.OnClickListener
	{
		EditText e3;
		TextView t3;
		public EventClickListener(final EditText e,final TextView t2)
		{
			e3=e;
			t3=t2;
		}
		@Override
		public void onClick(View p1)
		{
			ZDY1Activity.alertDialog = new AlertDialog.Builder(ZDY2Activity.this).setItems(EventChinese,new EventSelectListener(e3,t3)).create();
			new ZDY1Activity().Dialog();
		}
		class EventSelectListener implements DialogInterface.OnClickListener
		{
			EditText e2;
			TextView t2;
			public EventSelectListener(final EditText e,final TextView tv)
			{
				e2=e;
				t2=tv;
			}
			@Override
			public void onClick(DialogInterface p1, int p2)
			{
				if(e2.getText().toString().equals(""))
				{
					Toast.makeText(ZDY2Activity.this,"请先在左方按扭中填写波数",Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Converts back to the zero-based wave index used by waveCommands.
					int w7 = Integer.parseInt(e2.getText().toString())-1;
					t2.setText(t2.getText()+"\n"+EventChinese[p2]+"(第"+(w7+1)+"波)");
					// Each event is added as "RTID(name@CurrentLevel)", with a comma. A slot that
					// was null gains a "null" prefix, which is removed on save.
					waveCommands[w7] += "\"RTID("+Event[p2]+"@CurrentLevel)\",";
				}  
			} 
		}
	} 
	class SaveLevelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View p1)
		{
			String yy2 = "";
			// Emits one bracket per wave up to the highest wave picked (m2), with "[]" for waves
			// without events. For example, Sandstorm on wave 2 only gives
			// [],["RTID(Sandstorm@CurrentLevel)"],.
			for(i=0;i<m2+1;i++)
			{
				if(waveCommands[i] != null)
				{
					yy2 += "[";
					yy2 += waveCommands[i].substring(0, waveCommands[i].length()-1);
					yy2 += "],";
				}else{
					yy2 += "[],";
				}
			}
			BufferedReader bf = null;
			BufferedWriter bw = null;
			boolean saved = false;
			String x1 = ee[0].getText().toString();
			String x2 = ee[1].getText().toString();
			String x3 = ee[2].getText().toString();
			String boss = b3.getText().toString();
			String b5 = b4.getText().toString();
			String[] sb = new String[count];
			String yy = "";
			for(i=0;i<count;i++)
			{
				// Empty boxes are skipped, and slots in sb stay null for them.
				if(!ed[i].getText().toString().equals(""))
				{
					sb[i]="\"RTID("+ed[i].getText().toString()+"@ZombieTypes)\",";
					yy += sb[i];
				}  
			}
			// This guard keeps substring from failing when every box is empty.
			if(yy.length() > 0)
			{
				yy = yy.substring(0,yy.length()-1);
			}
			try
			{
				bf = new BufferedReader(new InputStreamReader(new FileInputStream(ZDY1Activity.lujing2),"UTF-8"));
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ZDY1Activity.lujing),"UTF-8"));
				String dz = "";
				String pp = "";
				// Each pass appends two lines. At end of file the second readLine returns null,
				// which is concatenated as the text "null".
				while((pp = bf.readLine())!=null)
				{
					if(!pp.equals(""))
					{
						dz += pp;
						dz += bf.readLine();
					}else break; 
				}
				if(s1.isChecked())
				{
					// The ice age mech also needs the GlacierModule reference and its spawn-weight
					// object, inserted on the same anchors as ZB.
					if(boss.equals("zombossmech_iceage")){
						dz = dz.replace("\"Modules\":[","\"Modules\":[\"RTID(GlacierModule@CurrentLevel)\",")
						.replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"GlacierModule\"],\"#comment\":\"ZombieSpawnWeightsbyRowFromLeft\",\"objclass\":\"GlacierModuleProperties\",\"objdata\":{\"ZombieSpawnData\":[{\"Entries\":[{\"TypeName\":\"\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":2},{\"TypeName\":\"iceage_weasel\",\"Weight\":3},{\"TypeName\":\"iceage_imp\",\"Weight\":5},{\"TypeName\":\"iceage\",\"Weight\":1}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":3},{\"TypeName\":\"iceage\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":1},{\"TypeName\":\"iceage_imp\",\"Weight\":2},{\"TypeName\":\"iceage\",\"Weight\":5}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage_imp\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":1},{\"TypeName\":\"iceage_armor3\",\"Weight\":3},{\"TypeName\":\"iceage_hunter\",\"Weight\":3}]},{\"Entries\":[{\"TypeName\":\"\",\"Weight\":0},{\"TypeName\":\"iceage\",\"Weight\":0},{\"TypeName\":\"iceage_armor3\",\"Weight\":4},{\"TypeName\":\"iceage_hunter\",\"Weight\":3},{\"TypeName\":\"iceage_dodo\",\"Weight\":1}]}]}},");
					}
					// This runs after the glacier insert, and both anchor on the same two texts.
					// So ZB ends up first in Modules, and its property object lands ahead of the
					// GlacierModule object. The egypt mech type here is swapped for the chosen
					// boss at the final write.
					dz = dz.replace("\"Modules\":[","\"Modules\":[\"RTID(ZB@CurrentLevel)\",").replace("StandardIntro","ZombossIntro").replace("GridItemLevel\":1}},","GridItemLevel\":1}},{\"aliases\":[\"ZB\"],\"objclass\":\"ZombossBattleModuleProperties\",\"objdata\":{\"ReservedColumnCount\":3,\"ZombossDeathColumn\":11,\"ZombossDeathRow\":3,\"ZombossMechType\":\"zombossmech_egypt\",\"ZombossSpawnGridPosition\":{\"mX\":6,\"mY\":3}}},");
				}	
				// m2 starts at 0 and only grows, so the loop above always emits at least "[]," and
				// this branch always runs.
				if(!yy2.equals(""))
				{
					if(yy2.indexOf("Sandstorm") != -1)
					{
						result4=0;
						result5=4;
						// zhuan() fills both result, split from EventText[0], and allb2, field 4
						// of that entry. Both are used just below, so the call must come first.
						zhuan();
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"Sandstorm\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":"+result[3]+",\"Waves\":\"\",\"Type\":\"sandstorm\",\"Zombies\":["+allb2+"]}},");
					}
					if(yy2.indexOf("RaidingParty") != -1)
					{
						result = semicolon.split(Father.EventText[1]);
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"RaidingParty\"],\"objclass\":\"RaidingPartyZombieSpawnerProps\",\"objdata\":{\"GroupSize\":"+result[0]+",\"SwashbucklerCount\":"+result[1]+",\"TimeBetweenGroups\":"+result[2]+"}},");
					}
					if(yy2.indexOf("SpiderRain") != -1)
					{
						result = semicolon.split(Father.EventText[2]);
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"SpiderRain\"],\"objclass\":\"SpiderRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":"+result[3]+",\"SpiderZombieName\":\""+result[4]+"\",\"SpiderCount\":"+result[5]+",\"TimeBeforeFullSpawn\":3,\"WaveStartMessage\":\"[WARNING_SPIDERRAIN]\",\"ZombieFallTime\":2}},");
					}
					if(yy2.indexOf("MechSpawn") != -1)
					{
						result4=3;
						result5=2;
						zhuan();
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"MechSpawn\"],\"objclass\":\"SpawnZombiesFromGroundSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"WaveStartMessage\":\"[WARNING_MECHRAIN]\",\"Zombies\":["+allb2+"]}},");
					}
					if(yy2.indexOf("Snowstorm") != -1)
					{
						result4 = 4;
						result5 = 4;
						zhuan();
						result = semicolon.split(Father.EventText[4]);
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"Snowstorm\"],\"objclass\":\"StormZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":"+result[0]+",\"ColumnStart\":"+result[1]+",\"GroupSize\":"+result[2]+",\"TimeBetweenGroups\":\""+result[3]+"\",\"Type\":\"snowstorm\",\"Zombies\":["+allb2+"]}},");
					}
					if(yy2.indexOf("FrostWind") != -1)
					{
						// Each 、-separated value becomes one right-facing wind. For example, "1、3"
						// gives two Winds entries with RoE 1 and 3.
						result = comma.split(Father.EventText[5]);
						allb2 = "";
						for(i=0;i<result.length;i++)
						{
							allb2 += "{\"Direction\":\"right\",\"RoE\":"+result[i]+"},";
						}
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"FrostWind\"],\"objclass\":\"FrostWindWaveActionProps\",\"objdata\":{\"Winds\":["+allb2.substring(0,allb2.length()-1)+"]}},");
					}
					if(yy2.indexOf("ParachuteRain") != -1)
					{
						result = semicolon.split(Father.EventText[6]);
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"ParachuteRain\"],\"objclass\":\"ParachuteRainZombieSpawnerProps\",\"objdata\":{\"ColumnEnd\":\""+result[0]+"\",\"ColumnStart\":\""+result[1]+"\",\"GroupSize\":\""+result[2]+"\",\"TimeBetweenGroups\":\""+result[3]+"\",\"SpiderZombieName\":\""+result[4]+"\",\"SpiderCount\":\""+result[5]+"\",\"TimeBeforeFullSpawn\":\"1\",\"WaveStartMessage\":\"[WARNING_PARACHUTERAIN]\",\"ZombieFallTime\":\"1.5\"}},");
					}
					if(yy2.indexOf("PunkMusic") != -1)
					{
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"PunkMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_punk\"],\"Zombies\":[]}},");
					}
					if(yy2.indexOf("RapMusic") != -1)
					{
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"RapMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_rap\"],\"Zombies\":[]}},");
					}
					if(yy2.indexOf("BitMusic") != -1)
					{
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"BitMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_8bit\"],\"Zombies\":[]}},");
					}
					if(yy2.indexOf("PopMusic") != -1)
					{
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"PopMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_pop\"],\"Zombies\":[]}},");
					}
					if(yy2.indexOf("MetalMusic") != -1)
					{
						dz = dz.replace("Waves\":[]}},","Waves\":[]}},"+"{\"aliases\":[\"MetalMusic\"],\"objclass\":\"SpawnZombiesJitteredWaveActionProps\",\"objdata\":{\"NotificationEvents\":[\"jam_metal\"],\"Zombies\":[]}},");
					}
					// This must run after all event inserts above, since each of them anchors on
					// the text Waves":[]}},. The trailing comma of yy2 is cut off here.
					dz = dz.replace("Waves\":[]","Waves\":["+yy2.substring(0,yy2.length()-1)+"]");
				}
				// The chain runs in this order: zombie pool entries go in first, then each
				// replaceFirst sets only the first "…Level":1 and the first zombossmech_egypt.
				// Blank zombie boxes that came through as "RTID(@ZombieTypes)" are dropped. Every
				// comma gets a newline after it. The last step strips every "null" text, which
				// comes from the trailing readLine at end of file and from appending to a
				// waveCommands slot that was still null.
				bw.write(dz.replace("\"ZombiePool\":[","\"ZombiePool\":[" + yy).replaceFirst("ZombieLevel\":1","ZombieLevel\":"+x1).replaceFirst("FixedPlantLevel\":1","FixedPlantLevel\":" + x2).replaceFirst("GridItemLevel\":1","GridItemLevel\":"+x3).replaceFirst("zombossmech_egypt",boss).replace("\"RTID(@ZombieTypes)\",","").replace("{\"Type\":}","").replace(",",",\n").replace("null",""));
				bw.flush();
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
					if(bf != null)
					{
						bf.close();    
					}
					if(bw != null)
					{
						bw.close();
					}
				}
				catch (Exception e2)
				{
				}
				// Only after a finished write, this removes the level file at the entry name,
				// deletes the file at lujing2, then moves the output at lujing onto the entry path.
				// A failed write leaves them all and stays on this screen.
				if(saved)
				{
					File f1 = new File(MainActivity.gameDir+"/CDN."+MainActivity.CDN+"/levels/"+b5+".json");
					f1.delete();
					new File(ZDY1Activity.lujing2).delete();
					new File(ZDY1Activity.lujing).renameTo(f1);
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
		public void onCheckedChanged(CompoundButton p1, boolean chk)
		{
			if(chk)
			{
				b3.setVisibility(View.VISIBLE);
				// The egypt default matches the mech type in the inserted ZB module, so the final
				// replaceFirst leaves it as is unless it is edited.
				b3.setText("zombossmech_egypt");
				tv4.setVisibility(View.VISIBLE);
			}else{
				b3.setVisibility(View.GONE);
				// When off, the boss text becomes "none". It is still passed to the final
				// replaceFirst on save.
				b3.setText("none");
				tv4.setVisibility(View.GONE);
			}
		}
	}
}
