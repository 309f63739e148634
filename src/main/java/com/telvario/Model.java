package com.telvario;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Model extends Father {
	// 数据变量
	String[] statLabels = { "最远生成列数", "最近生成列数", "每组僵尸数量", "每组间隔时间",
			"僵尸类型", "僵尸总数量" };
	String currentEvent;
	final EditText[] valueEdits = new EditText[statLabels.length];
	final TextView[] labelViews = new TextView[statLabels.length];
	// 控件变量
	LinearLayout linear;
	LinearLayout logline;
	int oldquantity = 0;
	int quantity = 8;

	@Override
	protected void onCreate(Bundle icicle) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(icicle);
		// 从配置中读取已保存的事件
		for (i = 0; i < EventText.length; i++)
			EventText[i] = pref.getString("Events" + i, EventText[i]);
		ScrollView view = new ScrollView(this);
		view.setBackgroundResource(R.drawable.bgp);
		linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(this);
		textView.setText("你可以通过这个界面自定义 \"自定义关卡\" 中的事件！");
		view.addView(linear);
		linear.addView(textView, headerParams);
		add();
		Button button = new Button(this);
		button.setText("创建新事件");
		button.setBackgroundResource(R.drawable.blue);
		button.setOnClickListener(new AddEventClickListener());
		linear.addView(button, itemParams);
		setContentView(view);
	}

	/**
	 * Persists the raised count and calls add(), which builds buttons only for the indices from
	 * the old count up to the new one.
	 */
	class AddEventClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every event already has its button.
			if (quantity >= EventChinese.length)
				return;
			oldquantity = quantity;
			quantity = quantity + 1;
			editor.putInt("quantity", quantity);
			editor.commit();
			add();
		}

	}

	/**
	 * Must run right after the loop in dialogs2(). That loop leaves i at result.length - 1, so
	 * this fills the last value slot: the zombie list.
	 */
	void tonguse() {
		LinearLayout linearLine = new LinearLayout(this);
		linearLine.setOrientation(LinearLayout.HORIZONTAL);
		TextView textTongjian = new TextView(this);
		textTongjian.setText("僵尸集合");
		valueEdits[i] = new EditText(this);
		valueEdits[i].setText(result[i]);
		valueEdits[i].setEms(10);
		Button btn1 = new Button(this);
		btn1.setTextColor(0xff3330d9);
		btn1.setBackgroundResource(R.drawable.image);
		btn1.setText("add");
		logline.addView(textTongjian);
		logline.addView(linearLine);
		linearLine.addView(valueEdits[i]);
		linearLine.addView(btn1);
		btn1.setOnClickListener(new ZombieAddClickListener());
	}

	class ZombieAddClickListener implements View.OnClickListener {
		// The zombie list box that tonguse() filled; i moves on when 保存 checks the boxes.
		final int slot = i;

		public void onClick(View v) {
			ZDY1Activity.alertDialog = new AlertDialog.Builder(Model.this)
					.setItems(Zombies,new ZombieChoiceListener()).create();
			new ZDY1Activity().Dialog();
		}

		/**
		 * Appends the picked zombie to the box at slot.
		 */
		class ZombieChoiceListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int whichButton) {
				// A comma goes in only when the box already has text. Picking A then B gives "A",
				// then "A,B".
				String douhao = valueEdits[slot].getText().toString().equals("") ? ""
						: ",";

				valueEdits[slot].setText(valueEdits[slot].getText().toString()
						+ douhao + Zombies[whichButton]);
			}
		}
	}

	class EventEditClickListener implements View.OnClickListener {
		private final Button btn;
		EventEditClickListener(Button button) {
			btn = button;
		}
		public void onClick(View v) {
			ScrollView scroller=new ScrollView(Model.this);
			scroller.setBackgroundResource(R.drawable.bgp);
			logline = new LinearLayout(Model.this);
			logline.setOrientation(LinearLayout.VERTICAL);
			scroller.addView(logline,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			TextView TextEventName = new TextView(Model.this);
			TextEventName.setText("事件类型  "
					+ EventChinese[Integer.parseInt(btn.getTag().toString())]);
			logline.addView(TextEventName);

			Button button = new Button(Model.this);
			button.setBackgroundResource(R.drawable.blue);
			// Views are made fresh on every open. A view still attached to an earlier dialog
			// cannot be added to a new parent.
			for (i = 0; i < valueEdits.length; i = i + 1) {
				valueEdits[i] = new EditText(Model.this);
				labelViews[i] = new TextView(Model.this);
			}

			if (btn.getTag().toString().equals("0")) {
				currentEvent = EventText[0];
				dialogs2();
			}
			if (btn.getTag().toString().equals("1")) {
				currentEvent = EventText[1];
				result = semicolon.split(currentEvent);
				for (i = 0; i < 3; i++) {
					valueEdits[i].setText(result[i]);
					logline.addView(labelViews[i]);
					logline.addView(valueEdits[i]);
				}
				labelViews[0].setText(statLabels[2]);
				labelViews[1].setText(statLabels[5]);
				labelViews[2].setText(statLabels[3]);
			}
			if (btn.getTag().toString().equals("2")) {
				currentEvent = EventText[2];
				dialogs();
			}
			if (btn.getTag().toString().equals("3")) {
				currentEvent = EventText[3];
				dialogs2();
			}
			if (btn.getTag().toString().equals("4")) {
				currentEvent = EventText[4];
				dialogs2();
			}
			if (btn.getTag().toString().equals("5")) {
				String editString = EventText[5];
				i = 1;
				// 此事件只有一个输入框，保存时只读取它
				result = new String[] { editString };
				labelViews[0].setText("生成行");
				valueEdits[0].setText(editString);
				logline.addView(labelViews[0]);
				logline.addView(valueEdits[0]);
			}
			if (btn.getTag().toString().equals("6")) {
				currentEvent = EventText[6];
				dialogs();
			}
			button.setText("保存");
			logline.addView(button);
			Dialog dialog = new Dialog(Model.this);
			dialog.setContentView(scroller);
			dialog.setTitle(EventChinese[Integer.parseInt(btn.getTag()
					.toString())]);
			button.setOnClickListener(new EventSaveClickListener(btn,dialog));
			dialog.show();
			// Touching outside does not close the dialog, so edits are not dropped by a stray tap.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.blue2);
		}

		class EventSaveClickListener implements View.OnClickListener {
			private final Button btn;
			private final Dialog dialog;
			EventSaveClickListener(Button button,Dialog dialog) {
				btn = button;
				this.dialog=dialog;
			}
			public void onClick(View v) {
				String editString = "";
				// Music events have no values to store.
				if (Integer.parseInt(btn.getTag().toString()) >= EventText.length) {
					dialog.dismiss();
					return;
				}
				// Both loops cover result.length boxes, so the save reads as many fields as the
				// open step filled in result.
				for (i = 0; i < result.length; i++)
					if (valueEdits[i].getText().toString().equals("")) {
						Toast.makeText(Model.this, "不可留空", Toast.LENGTH_SHORT).show();
						return;
					}
				for (i = 0; i < result.length; i++)
					editString = editString + valueEdits[i].getText().toString()
							+ ";";
				// Joining "3", "10" and "5" gives "3;10;5;", and the substring drops the trailing
				// ";" to store "3;10;5".
				EventText[Integer.parseInt(btn.getTag().toString())] = editString
						.substring(0, editString.length() - 1);
				editor.putString(
						"Events" + Integer.parseInt(btn.getTag().toString()),
						EventText[Integer.parseInt(btn.getTag().toString())]
								);
				editor.commit();
				dialog.dismiss();
			}
		}
	}

	/**
	 * Each button's tag is its index into EventText and EventChinese.
	 */
	void add() {
		for (i = oldquantity; i < quantity; i++) {
			Button button = new Button(this);
			button.setText(EventChinese[i]);
			button.setBackgroundResource(R.drawable.blue);
			button.setTag(new Integer(i));
			button.setOnClickListener(new EventEditClickListener(button));
			linear.addView(button, itemParams);
		}
	}

	void dialogs() {
		result = semicolon.split(currentEvent);
		for (i = 0; i < result.length; i++) {
			labelViews[i].setText(statLabels[i]);
			valueEdits[i].setText(result[i]);
			logline.addView(labelViews[i]);
			logline.addView(valueEdits[i]);
		}
	}

	/**
	 * Shows every value except the last, which tonguse() shows with a zombie picker.
	 */
	void dialogs2() {
		result = semicolon.split(currentEvent);
		for (i = 0; i < result.length - 1; i++) {
			labelViews[i].setText(statLabels[i]);
			valueEdits[i].setText(result[i]);
			logline.addView(labelViews[i]);
			logline.addView(valueEdits[i]);
		}
		tonguse();

	}
}
