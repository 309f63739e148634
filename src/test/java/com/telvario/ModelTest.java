/*
 * Tests the event editor reached from the main screen. One test edits an event and reads it back
 * in a new Model; another refuses an empty value; a third adds new events. Each event is one
 * semicolon-joined string, held in the static Father.EventText and stored under Events plus its
 * index. Because that array outlives each test, a copy is taken first and written back afterwards.
 */
package com.telvario;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event editor, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest
{
	/**
	 * Copied before any test edits the array; restore writes it back, since the array is static
	 * and later tests would see the change.
	 */
	final String[] defaults = Father.EventText.clone();
	Model model;
	SharedPreferences data;

	@Before
	public void open()
	{
		Host.layFolders(true);
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, "自定义事件");
		model = Host.follow(main, Model.class);
		data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	@After
	public void restore()
	{
		System.arraycopy(defaults, 0, Father.EventText, 0, defaults.length);
	}

	@Test
	public void sandstormEditIsStoredAndReadBack()
	{
		Host.tap(model, "沙尘暴");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first value becomes 8 and ra is appended to the zombie list, giving the five values
		// joined by semicolons below.
		model.valueEdits[0].setText("8");
		Host.tap(dialog.getWindow().getDecorView(), "add");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(model.Zombies).indexOf("ra"));
		Host.tap(dialog.getWindow().getDecorView(), "保存");
		String stored = "8;6;2;2;mummy,mummy,mummy,mummy,ra";
		assertEquals(stored, Father.EventText[0]);
		assertEquals(stored, data.getString("Events0", ""));
		assertFalse(dialog.isShowing());

		// Resetting only the in-memory entry shows that a new Model reads the edit back from the
		// stored preferences.
		Father.EventText[0] = defaults[0];
		Model later = Robolectric.buildActivity(Model.class).setup().get();
		Host.tap(later, "沙尘暴");
		assertEquals("8", later.valueEdits[0].getText().toString());
		assertEquals("mummy,mummy,mummy,mummy,ra", later.valueEdits[4].getText().toString());
	}

	@Test
	public void saveRefusesAnEmptyBox()
	{
		Host.tap(model, "空袭");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// One emptied box makes save refuse: toast, no change in memory or preferences, and the
		// dialog stays open.
		model.valueEdits[2].setText("");
		Host.tap(dialog.getWindow().getDecorView(), "保存");
		assertEquals("不可留空", ShadowToast.getTextOfLatestToast());
		assertEquals(defaults[6], Father.EventText[6]);
		assertFalse(data.contains("Events6"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void newEventAddsTheNextEventsButton()
	{
		assertNotNull(Host.find(model.buttonLayout, "PUNK爆发"));
		assertEquals(null, Host.find(model.buttonLayout, "RAP爆发"));
		Host.tap(model, "创建新事件");
		assertNotNull(Host.find(model.buttonLayout, "RAP爆发"));
		// The first new event stores a count of 9, and four more bring the METAL button; the new
		// event then saves with its defaults.
		assertEquals(9, data.getInt("quantity", 0));
		for (int i = 0; i < 4; i++) Host.tap(model, "创建新事件");
		assertNotNull(Host.find(model.buttonLayout, "METAL爆发"));
		Host.tap(model, "RAP爆发");
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.tap(dialog.getWindow().getDecorView(), "保存");
		assertFalse(dialog.isShowing());
	}
}
