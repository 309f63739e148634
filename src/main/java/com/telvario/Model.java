/*
 * Builds a screen of event buttons and, for each event, a dialog that edits its values, storing
 * every edited event in preferences as one semicolon-joined string. onCreate loads the saved
 * strings into EventText, then addEventButtons adds one button for each index from oldquantity up
 * to quantity, with the index as the button's tag. Tapping a button fills EditTexts by splitting
 * that event's string, and 保存 joins them back and commits them under "Events" plus the index. All
 * these methods share the field i as their loop counter, and addZombieListRow and
 * ZombieAddClickListener read the value a loop leaves in it, so the order of calls matters.
 */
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
	LinearLayout buttonLayout;
	LinearLayout dialogLayout;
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
		buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(this);
		textView.setText("你可以通过这个界面自定义 \"自定义关卡\" 中的事件！");
		view.addView(buttonLayout);
		buttonLayout.addView(textView, headerParams);
		// With oldquantity 0 and quantity 8, this first call adds buttons for indices 0 to 7
		// between the header text and the create button added next.
		addEventButtons();
		Button button = new Button(this);
		button.setText("创建新事件");
		button.setBackgroundResource(R.drawable.blue);
		button.setOnClickListener(new AddEventClickListener());
		buttonLayout.addView(button, itemParams);
		setContentView(view);
	}

	/**
	 * Persists the raised count and calls addEventButtons(), which builds buttons only for the
	 * indices from the old count up to the new one.
	 */
	class AddEventClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every event already has its button.
			if (quantity >= EventChinese.length)
				return;
			// Example: from 8, oldquantity becomes 8 and quantity 9, so addEventButtons adds only
			// the button for index 8, appended below the create button because addView puts it at
			// the end.
			oldquantity = quantity;
			quantity = quantity + 1;
			editor.putInt("quantity", quantity);
			editor.commit();
			addEventButtons();
		}

	}

	/**
	 * Must run right after the loop in showValuesWithZombieList(). That loop leaves i at
	 * result.length - 1, so this fills the last value slot: the zombie list.
	 */
	void addZombieListRow() {
		LinearLayout linearLine = new LinearLayout(this);
		linearLine.setOrientation(LinearLayout.HORIZONTAL);
		TextView zombieListLabel = new TextView(this);
		zombieListLabel.setText("僵尸集合");
		valueEdits[i] = new EditText(this);
		valueEdits[i].setText(result[i]);
		valueEdits[i].setEms(10);
		Button pickButton = new Button(this);
		pickButton.setTextColor(0xff3330d9);
		pickButton.setBackgroundResource(R.drawable.image);
		pickButton.setText("add");
		dialogLayout.addView(zombieListLabel);
		dialogLayout.addView(linearLine);
		linearLine.addView(valueEdits[i]);
		linearLine.addView(pickButton);
		pickButton.setOnClickListener(new ZombieAddClickListener());
	}

	class ZombieAddClickListener implements View.OnClickListener {
		// The zombie list box that addZombieListRow() filled; i moves on when 保存 checks the boxes.
		final int slot = i;

		public void onClick(View v) {
			ZDY1Activity.alertDialog = new AlertDialog.Builder(Model.this)
					.setItems(Zombies,new ZombieChoiceListener()).create();
			ZDY1Activity.showAlertDialog();
		}

		/**
		 * Appends the picked zombie to the box at slot.
		 */
		class ZombieChoiceListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Example: an empty box gets only the picked name, while a box holding "A" becomes
				// "A,B" after picking B.
				String separator = valueEdits[slot].getText().toString().equals("") ? ""
						: ",";

				valueEdits[slot].setText(valueEdits[slot].getText().toString()
						+ separator + Zombies[whichButton]);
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
			// A new dialogLayout is made on every open, so the show methods and addZombieListRow
			// add their views to this dialog only.
			dialogLayout = new LinearLayout(Model.this);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			scroller.addView(dialogLayout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			TextView eventName = new TextView(Model.this);
			eventName.setText("事件类型  "
					+ EventChinese[Integer.parseInt(btn.getTag().toString())]);
			dialogLayout.addView(eventName);

			Button button = new Button(Model.this);
			button.setBackgroundResource(R.drawable.blue);
			// Fresh views are made each time, so the shared arrays point only at this dialog's
			// boxes, and those are the boxes its save listener reads.
			for (i = 0; i < valueEdits.length; i = i + 1) {
				valueEdits[i] = new EditText(Model.this);
				labelViews[i] = new TextView(Model.this);
			}

			// The tag is the Integer set in addEventButtons, so its string is the plain index;
			// tags 0, 3 and 4 end with a zombie list, and tags 2 and 6 show plain values.
			if (btn.getTag().toString().equals("0")) {
				currentEvent = EventText[0];
				showValuesWithZombieList();
			}
			if (btn.getTag().toString().equals("1")) {
				currentEvent = EventText[1];
				result = semicolon.split(currentEvent);
				for (i = 0; i < 3; i++) {
					valueEdits[i].setText(result[i]);
					dialogLayout.addView(labelViews[i]);
					dialogLayout.addView(valueEdits[i]);
				}
				// Event 1 keeps three values, labelled with statLabels 2, 5 and 3 in that order.
				labelViews[0].setText(statLabels[2]);
				labelViews[1].setText(statLabels[5]);
				labelViews[2].setText(statLabels[3]);
			}
			if (btn.getTag().toString().equals("2")) {
				currentEvent = EventText[2];
				showValues();
			}
			if (btn.getTag().toString().equals("3")) {
				currentEvent = EventText[3];
				showValuesWithZombieList();
			}
			if (btn.getTag().toString().equals("4")) {
				currentEvent = EventText[4];
				showValuesWithZombieList();
			}
			if (btn.getTag().toString().equals("5")) {
				// Event 5 reads EventText directly instead of going through currentEvent, and its
				// one-element result makes the save loop check and join box 0 only, so the stored
				// string has no semicolon.
				String editString = EventText[5];
				i = 1;
				// 此事件只有一个输入框，保存时只读取它
				result = new String[] { editString };
				labelViews[0].setText("生成行");
				valueEdits[0].setText(editString);
				dialogLayout.addView(labelViews[0]);
				dialogLayout.addView(valueEdits[0]);
			}
			if (btn.getTag().toString().equals("6")) {
				currentEvent = EventText[6];
				showValues();
			}
			// Tags from 7 up match none of the branches above, so their dialog holds only this
			// button.
			button.setText("保存");
			dialogLayout.addView(button);
			Dialog dialog = new Dialog(Model.this);
			dialog.setContentView(scroller);
			dialog.setTitle(EventChinese[Integer.parseInt(btn.getTag()
					.toString())]);
			button.setOnClickListener(new EventSaveClickListener(btn,dialog));
			dialog.show();
			// Taps outside the dialog are ignored, so it closes through 保存 or the back key.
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
				// If any box is empty nothing is written and the dialog stays open after the
				// toast.
				for (i = 0; i < result.length; i++)
					if (valueEdits[i].getText().toString().equals("")) {
						Toast.makeText(Model.this, "不可留空", Toast.LENGTH_SHORT).show();
						return;
					}
				// Example: boxes "3", "5" and "A,B" give "3;5;A,B;", and the substring drops the
				// last semicolon to leave "3;5;A,B".
				for (i = 0; i < result.length; i++)
					editString = editString + valueEdits[i].getText().toString()
							+ ";";
				EventText[Integer.parseInt(btn.getTag().toString())] = editString
						.substring(0, editString.length() - 1);
				// The key matches the one onCreate reads, so the edit is loaded again the next
				// time the screen is created.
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
	 * Builds buttons only for indices oldquantity to quantity - 1, and EventChinese must have an
	 * entry for each of them.
	 */
	void addEventButtons() {
		for (i = oldquantity; i < quantity; i++) {
			Button button = new Button(this);
			button.setText(EventChinese[i]);
			button.setBackgroundResource(R.drawable.blue);
			// The tag carries the index to the listeners, which parse it back from its string.
			button.setTag(new Integer(i));
			button.setOnClickListener(new EventEditClickListener(button));
			buttonLayout.addView(button, itemParams);
		}
	}

	void showValues() {
		// Each split part gets a label and a box, so a stored string with more than six parts
		// would run past the six-slot arrays.
		result = semicolon.split(currentEvent);
		for (i = 0; i < result.length; i++) {
			labelViews[i].setText(statLabels[i]);
			valueEdits[i].setText(result[i]);
			dialogLayout.addView(labelViews[i]);
			dialogLayout.addView(valueEdits[i]);
		}
	}

	/**
	 * Shows every value except the last, which addZombieListRow() shows with a zombie picker.
	 */
	void showValuesWithZombieList() {
		// Example: four parts give labelled boxes for indices 0 to 2, and the loop leaves i at 3
		// for the zombie row.
		result = semicolon.split(currentEvent);
		for (i = 0; i < result.length - 1; i++) {
			labelViews[i].setText(statLabels[i]);
			valueEdits[i].setText(result[i]);
			dialogLayout.addView(labelViews[i]);
			dialogLayout.addView(valueEdits[i]);
		}
		addZombieListRow();

	}
}
