/*
 * Shows a static help page: a centered title, two answers on how scene, level-entry and unit names
 * are written, and a small gold line at the bottom. It only builds views and reads no input.
 */
package com.telvario;

import adrt.ADRTLogCatReader;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends LevelsEditor
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		// The superclass setup runs first, and setContentView below replaces any content view it
		// set. Only inherited fields such as headerParams and itemParams are used here.
		super.onCreate(savedInstanceState);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.bgp);
		TextView text=new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("帮助与解答");
		text.setTextSize(20);
		text.setTextColor(Color.BLACK);
		TextView text1=new TextView(this);
		text1.setText("1.场景怎么填？关卡入口又是什么？  答:PVZ2中,有十一个主世界,分别是tutorial教程关、egypt上古埃及(通用)、pirate海盗港湾(场景)、cowboy荒野西部(场景)、future遥远未来(场景)、dark黑暗时代(场景)、beach巨浪海滩(通用)、iceage贴图之城 · 天空(场景)、lostcity失落之城(场景)、eighties80年代音乐世界(通用)、dino恐龙时代(通用)、modern除夕夜(场景)、heian平安时代、steam蒸汽时代、kongfu功夫世界、joust掰头场.主世界名称首字母大写+Stage即为场景,主世界名称加数字即为关卡入口。例子:EightiesStage  80年代音乐场景   egypt15 上古埃及第15天(首字母不大写，“通用”表示关卡世界位置和场景都可以用，“场景”表示只支持关卡场景)");
		text1.setTextSize(18);
		text1.setTextColor(Color.BLACK);
		TextView text2=new TextView(this);
		text2.setText("2.出场僵尸怎么填？\n答:大部分普僵名称\"该主世界的名称(除埃及现代)\"    其它大部分=\";主世界名称\"+\";_\"+\"重要名称的小写英文名称\"; 如iceage 冰河普僵  cowboy 西部普僵 eighties_glitter 滑轮大姐   想要他们带防具就在后面加_armor1  如tutorial_armor1  教程路障  iceage_armor2  冰河铁桶.少部分有特殊名字 如ra  太阳神   piano 钢琴");
		text2.setTextSize(18);
		text2.setTextColor(Color.BLACK);
		// This is 6sp text pushed 35 pixels down and drawn in gold. It is added without layout
		// params, so it uses the layout's defaults.
		TextView text3=new TextView(this);
		text3.setText("这是彩蛋");
		text3.setTextSize(6);
		text3.setPadding(0,35,0,0);
		text3.setTextColor(Color.rgb(236,199,62));
		layout.addView(text,headerParams);
		layout.addView(text1,itemParams);
		layout.addView(text2,itemParams);
		layout.addView(text3);
		setContentView(layout);
	}
}
