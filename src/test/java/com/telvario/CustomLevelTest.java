/*
 * Drives the custom level under Robolectric from the main screen through both steps to the saved
 * level file. Each test starts from freshly laid folders with version 7.9.3 installed, so level
 * files land under CDN.7.9. The first step is filled through its boxes and add dialogs, and the
 * second through its zombie boxes, wave and event pickers and boss switch. The saved level is then
 * parsed as JSON and checked object by object. Further tests cover a failed save, an empty wave
 * box and an event picked before any wave.
 */
package com.telvario;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom level, from the main screen through both steps to the saved level file. */
@RunWith(RobolectricTestRunner.class)
public class CustomLevelTest
{
	/**
	 * The levels folder of the installed version, where the template, the draft and saved levels
	 * all live.
	 */
	static final String LEVELS = Host.CDN_DIR + "/levels/";

	@Before
	public void lay()
	{
		// MainActivity cuts the version name 7.9.3 to 7.9 for the CDN folder.
		Host.layFolders(true);
		Host.installGame("7.9.3", 1);
	}

	/**
	 * Finds the item by its text in items, so items must be the array the dialog was built from;
	 * an unknown item gives index -1.
	 */
	private static void pick(String[] items, String item)
	{
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(items).indexOf(item));
	}

	/** The view standing right after the given one in its parent. */
	private static View next(View view)
	{
		ViewGroup parent = (ViewGroup) view.getParent();
		// Relies on each add button or picker being added right after its box or label.
		return parent.getChildAt(parent.indexOfChild(view) + 1);
	}

	/**
	 * Matches on the first alias only and returns that object's objdata, failing the test if no
	 * object matches.
	 */
	private static JSONObject object(JSONObject level, String alias) throws Exception
	{
		JSONArray objects = level.getJSONArray("objects");
		for (int i = 0; i < objects.length(); i++) {
			JSONObject o = objects.getJSONObject(i);
			if (o.has("aliases") && o.getJSONArray("aliases").getString(0).equals(alias)) return o.getJSONObject("objdata");
		}
		throw new AssertionError("no object " + alias);
	}

	@Test
	public void customLevelIsSavedUnderItsEntry() throws Exception
	{
		MainActivity main = Host.startMain();
		Host.tap(main, "自定义关卡");
		ZDY1Activity first = Host.follow(main, ZDY1Activity.class);
		first.stage.setText("PirateStage");
		first.waves.setText("3");
		next(first.plants).performClick();
		// Two picks on the same add button give the box peashooter,wallnut.
		pick(first.Plants, "peashooter");
		next(first.plants).performClick();
		pick(first.Plants, "wallnut");
		next(first.grid).performClick();
		pick(first.Grid, "tent");
		Host.tap(first, "下一步");
		assertTrue(first.isFinishing());

		ZDY2Activity second = Host.follow(first, ZDY2Activity.class);
		// The first zombie box is emptied and the expected pool is built from the others, so an
		// empty box must be left out of ZombiePool.
		second.zombieBoxes[0].setText("");
		List<Object> pool = new ArrayList<>();
		for (int i = 1; i < second.count; i++) pool.add("RTID(" + second.zombieBoxes[i].getText() + "@ZombieTypes)");
		// The wave picker stands right after its label; wave 2 receives both events.
		next(Host.find(second.mainLayout, "在第")).performClick();
		pick(second.waveNames, "第2波");
		Host.tap(second, "添加事件");
		pick(second.EventChinese, "沙尘暴");
		Host.tap(second, "添加事件");
		pick(second.EventChinese, "雪尘暴");
		second.bossSwitch.performClick();
		second.entryEdit.setText("pirate5");
		Host.tap(second, "保存并退出");

		JSONObject level = new JSONObject(Host.read(LEVELS + "pirate5.json"));
		JSONObject definition = object(level, "LevelDef");
		assertEquals("RTID(PirateStage@LevelModules)", definition.getString("StageModule"));
		assertEquals("RTID(ZB@CurrentLevel)", definition.getJSONArray("Modules").getString(0));
		assertTrue(definition.getJSONArray("Modules").toString().contains("ZombossIntro"));
		assertEquals("zombossmech_egypt", object(level, "ZB").getString("ZombossMechType"));
		JSONObject waves = object(level, "NewWaves");
		assertEquals(3, waves.getInt("WaveCount"));
		assertEquals(new JSONArray(pool).toString(), waves.getJSONArray("ZombiePool").toString());
		// Wave 1 has no events, and wave 2 has both, in the order they were added.
		assertEquals("[[],[\"RTID(Sandstorm@CurrentLevel)\",\"RTID(Snowstorm@CurrentLevel)\"]]", waves.getJSONArray("Waves").toString());
		assertEquals("RTID(mummy@ZombieTypes)", object(level, "Sandstorm").getJSONArray("Zombies").getJSONObject(3).getString("Type"));
		assertEquals("RTID(iceage@ZombieTypes)", object(level, "Snowstorm").getJSONArray("Zombies").getJSONObject(3).getString("Type"));
		JSONArray plants = object(level, "SeedBank").getJSONArray("PresetPlantList");
		assertEquals("[{\"PlantType\":\"peashooter\"},{\"PlantType\":\"wallnut\"}]", plants.toString());
		JSONObject item = object(level, "Lawn").getJSONArray("InitialGridItemPlacements").getJSONObject(0);
		assertEquals("tent", item.getString("TypeName"));
		// Grid cells are random, so only their range is checked.
		assertTrue(item.getInt("GridX") <= 8 && item.getInt("GridY") <= 4);
		// Saving removes the template copy and the draft.
		assertFalse(new File(LEVELS + "egypt.json").exists());
		assertFalse(new File(LEVELS + "egypter.json").exists());
		// Saving returns to the main screen; follow fails otherwise.
		Host.follow(second, MainActivity.class);
	}

	@Test
	public void failedSaveKeepsTheLevelAndSaysSo() throws Exception
	{
		// A file already saved under the entry name; the draft is deleted later so the save fails,
		// and the old file must survive with the screen left open.
		Host.write(LEVELS + "pirate5.json", "mine");
		MainActivity main = Host.startMain();
		Host.tap(main, "自定义关卡");
		ZDY1Activity first = Host.follow(main, ZDY1Activity.class);
		Host.tap(first, "下一步");
		ZDY2Activity second = Host.follow(first, ZDY2Activity.class);
		new File(LEVELS + "egypter.json").delete();
		second.entryEdit.setText("pirate5");
		Host.tap(second, "保存并退出");
		assertEquals("mine", Host.read(LEVELS + "pirate5.json"));
		assertEquals("出错", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
	}

	@Test
	public void nextNeedsAWaveCount()
	{
		ZDY1Activity first = Robolectric.buildActivity(ZDY1Activity.class).setup().get();
		first.waves.setText("");
		Host.tap(first, "下一步");
		assertEquals("不可留空", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());
	}

	@Test
	public void eventNeedsAWaveFirst()
	{
		// Set by hand because this test skips the first step; with no wave chosen the event is
		// refused and waveCommands[0] stays null.
		ZDY1Activity.waveCount = 3;
		ZDY2Activity second = Robolectric.buildActivity(ZDY2Activity.class).setup().get();
		Host.tap(second, "添加事件");
		pick(second.EventChinese, "沙尘暴");
		assertEquals("请先在左方按扭中填写波数", ShadowToast.getTextOfLatestToast());
		assertNull(second.waveCommands[0]);
	}
}
