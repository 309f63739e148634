/*
 * Shows a screen of update notes with a live clock under them. onCreate builds the views and
 * starts TimeThread, which posts a msgKey1 message to mHandler once a second. ClockHandler then
 * rewrites clockText on the handler's thread, and onDestroy interrupts the thread so the ticking
 * stops with the activity.
 */
package com.telvario;

import adrt.ADRTLogCatReader;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GXNR extends Father
{
	/**
	 * This is the only message code ClockHandler acts on; any other what value is ignored.
	 */
	private static final int msgKey1=1;
	TextView clockText;
	/**
	 * The handler is created during activity construction on the main thread, so it binds to the
	 * main looper and may update clockText.
	 */
	private Handler mHandler = new ClockHandler();
	/**
	 * There is one thread per activity instance, and a Thread can only be started once.
	 */
	private TimeThread timeThread = new TimeThread();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.bgp);
		TextView text=new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("更新内容:");
		text.setTextSize(20);
		text.setTextColor(Color.BLACK);
		TextView text1=new TextView(this);
		text1.setText("1.修复因国际版和重制版产生的冲突从而导致CDN文件位置com.ea.game.pvz2_shu被强制替换成com.ea.game.pvz2_row的bug。");
		text1.setTextSize(18);
		text1.setTextColor(Color.BLACK);
		TextView text2=new TextView(this);
		text2.setText("2.修复主界面点击打开游戏是国际版的问题。\n3.在帮助与解答中写上了地图场景代码。\n4.植入了存档和商店补丁。\n5.修复闪退问题。\n6.修复存档无法植入的问题。\n7.感谢pinecone提供的工具。\n8.感谢driftwood提供过关方法。\n9.感谢tidepool技术支持。\n10.感谢moonbeam的成品工具。\n11.因为防作弊更新存档道具数量不能太多，存档道具数量已达到最高数量限制，超过就会清除存档，因此，你尽量花掉一些道具数量以防清除存档。\n12.和谐了CDN因此你无法导入商店补丁。\n13.存档介绍:其他道具数量:999999,钻石:1500,解锁全部植物(一级)180个，植物装扮全部拥有，僵尸图鉴全部解锁，关卡全部通关，送你全部植物金卡。");
		text2.setTextSize(18);
		text2.setTextColor(Color.BLACK);
		clockText = new TextView(this);
		clockText.setTextColor(Color.BLACK);
		layout.addView(text,headerParams);
		layout.addView(text1,itemParams);
		layout.addView(text2,itemParams);
		layout.addView(clockText);
		setContentView(layout);
		// The first tick arrives about a second later, so the clock is filled at once in the
		// locale format until the fixed pattern replaces it.
		timeThread.start();
		Date now = new Date();
		clockText.setText(now.toLocaleString());
	}

	@Override
	protected void onDestroy()
	{
		// The interrupt breaks the sleep with InterruptedException, which ends run; if it lands
		// outside sleep, the next sleep throws immediately.
		timeThread.interrupt();
		super.onDestroy();
	}

	public class TimeThread extends Thread {
		@Override
		public void run() {
			super.run();
			while(true) {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e1) {
					return;
				}
			}
		}
	}
	class ClockHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {// 接收上面线程发送的消息
			super.handleMessage(msg);
			switch (msg.what) {
				case msgKey1:
					long sysTime = System.currentTimeMillis();
					Date date = new Date(sysTime);
					// The formatter is built on every tick and shows the date, 24-hour time and
					// short weekday.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 EEE");
					clockText.setText(sdf.format(date));
					break;
			}

		}
	}
}
