/*
 * Checks each job of the main screen by tapping its labelled view and then looking at files,
 * toasts, stored preferences or started intents. Every test starts from fresh folders with the
 * game folder present. Tests that need a known version install the package themselves; the rest
 * run with none. The covered jobs include moving an older CDN folder to the current version,
 * toggling patches, importing, backing up and restoring saves, and opening the side screens.
 */
package com.telvario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, each driven through MainActivity's own views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before
	public void lay()
	{
		Host.layFolders(true);
	}

	@Test
	public void startMakesTheLevelsFolderOfTheGameVersion()
	{
		Host.installGame("7.9.3", 1);
		Host.startMain();
		// The version name 7.9.3 is cut to 7.9.
		assertEquals("7.9", MainActivity.CDN);
		assertTrue(new File(Host.CDN_DIR + "/levels").isDirectory());
	}

	@Test
	public void startMovesAnOlderCdnFolderOntoTheGameVersion() throws Exception
	{
		// An older CDN.7.8 folder holding a file; start must move its content to CDN.7.9 and
		// delete the old folder.
		Host.write(Host.GAME_DIR + "/CDN.7.8/liveconfig.rton", "old patch");
		Host.installGame("7.9.3", 1);
		Host.startMain();
		assertEquals("old patch", Host.read(Host.CDN_DIR + "/liveconfig.rton"));
		assertFalse(new File(Host.GAME_DIR + "/CDN.7.8").exists());
	}

	@Test
	public void startWithoutTheGameFolderSaysSo()
	{
		// Without the game folder, start shows the not-found toast.
		Host.layFolders(false);
		Host.startMain();
		assertEquals("程序未找到游戏文件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionDialogKeepsThreeCharactersAndMovesTheOlderFolder() throws Exception
	{
		// With no package installed and 7.8 stored, start opens the version dialog filled with the
		// stored value.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("CDN", "7.8").commit();
		Host.write(Host.GAME_DIR + "/CDN.7.8/pp.rton", "old");
		Host.startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = dialog.findViewById(R.id.edit);
		assertEquals("7.8", edit.getText().toString());
		// A one-character entry is refused and the dialog stays open.
		edit.setText("8");
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(dialog.isShowing());
		// 8.1.2 is cut to its first three characters, 8.1, which is stored, used as the CDN and
		// given the content of CDN.7.8.
		edit.setText("8.1.2");
		dialog.findViewById(R.id.yes).performClick();
		assertEquals("8.1", MainActivity.CDN);
		assertEquals("8.1", RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getString("CDN", ""));
		assertEquals("old", Host.read(Host.GAME_DIR + "/CDN.8.1/pp.rton"));
		assertFalse(dialog.isShowing());
	}

	/**
	 * A patch toggles: the first tap writes the raw resource to path with the success toast, and
	 * the second deletes it with the undo toast.
	 */
	private void assertToggle(String label, String path, int rawId) throws Exception
	{
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, label);
		assertEquals(Host.raw(rawId), Host.read(path));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		Host.tap(main, label);
		assertFalse(new File(path).exists());
		assertEquals("撒销成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveconfigPatchToggles() throws Exception
	{
		assertToggle("liveconfig补丁(再点撤销)", Host.CDN_DIR + "/liveconfig.rton", R.raw.liveconfig);
	}

	@Test
	public void plantLevelsPatchToggles() throws Exception
	{
		assertToggle("植物等级补丁(再点撤销)", Host.CDN_DIR + "/PlantLevels.rton", R.raw.plantlevels);
	}

	@Test
	public void storePatchIsExtractedAndItsArchiveRemoved() throws Exception
	{
		Host.installGame("7.9.3", 1);
		Host.tap(Host.startMain(), "商店补丁");
		// The archive is unpacked into the CDN folder and then deleted.
		assertTrue(Host.read(Host.CDN_DIR + "/packages/store.rton").startsWith("placeholder"));
		assertTrue(new File(Host.CDN_DIR + "/manifest.txt").exists());
		assertFalse(new File(Host.CDN_DIR + "/zip.zip").exists());
	}

	@Test
	public void saveImportsReplaceTheSaveAndRemoveTheSnapshots() throws Exception
	{
		// Both snapshot files must be gone after an import, and pp.dat replaced by the raw save.
		Host.write(Host.GAME_DIR + "/snapshot1.dat", "s1");
		Host.write(Host.GAME_DIR + "/snapshot2.dat", "s2");
		Host.write(Host.GAME_DIR + "/pp.dat", "mine");
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, "导入存档");
		assertEquals(Host.raw(R.raw.pp), Host.read(Host.GAME_DIR + "/pp.dat"));
		assertFalse(new File(Host.GAME_DIR + "/snapshot1.dat").exists());
		assertFalse(new File(Host.GAME_DIR + "/snapshot2.dat").exists());
		Host.tap(main, "导入存档2");
		assertEquals(Host.raw(R.raw.ppbeast), Host.read(Host.GAME_DIR + "/pp.dat"));
	}

	@Test
	public void backupAndRestoreWithoutTheirFileLeaveTheSaveAlone() throws Exception
	{
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, "备份存档(再点撤销)");
		// With no save, backup shows the error toast and writes no cache copy.
		assertEquals("出错,请检查你是否有存档", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Host.CACHE + "/pp.dat").exists());
		Host.write(Host.GAME_DIR + "/pp.dat", "mine");
		Host.tap(main, "liveconfig补丁(再点撤销)");
		Host.tap(main, "liveconfig补丁(再点撤销)");
		// Restore with no backup must leave the current save untouched.
		Host.tap(main, "恢复备份存档");
		assertEquals("mine", Host.read(Host.GAME_DIR + "/pp.dat"));
	}

	@Test
	public void backupIsRestoredAndTogglesOff() throws Exception
	{
		Host.write(Host.GAME_DIR + "/pp.dat", "mine");
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, "备份存档(再点撤销)");
		// Backup copies pp.dat into the cache; after an import, restore brings it back, and a
		// second backup tap deletes the cache copy.
		assertEquals("mine", Host.read(Host.CACHE + "/pp.dat"));
		Host.tap(main, "导入存档");
		Host.tap(main, "恢复备份存档");
		assertEquals("mine", Host.read(Host.GAME_DIR + "/pp.dat"));
		Host.tap(main, "备份存档(再点撤销)");
		assertFalse(new File(Host.CACHE + "/pp.dat").exists());
	}

	@Test
	public void runStartsTheGame()
	{
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		Host.tap(main, "启动游戏");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.ea.game.pvz2_shu", intent.getComponent().getPackageName());
		assertEquals("com.popcap.PvZ2.PvZ2GameActivity", intent.getComponent().getClassName());
	}

	@Test
	public void randomShowsOneToOneHundred()
	{
		Host.installGame("7.9.3", 1);
		MainActivity main = Host.startMain();
		// A Random that always returns its top value, bound - 1, so the toast shows the upper end
		// of the range.
		main.random = new Random() {
			@Override
			public int nextInt(int bound)
			{
				return bound - 1;
			}
		};
		Host.tap(main, "随机数(1-100)");
		assertEquals("100", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionToastShowsTheGameVersionOrUnknown()
	{
		Host.installGame("7.9.3", 793);
		Host.tap(Host.startMain(), "游戏版本详情");
		// The version name is cut to 7.9 and the code shown as is; with the package removed, both
		// fields fall back to the unknown text.
		assertEquals("版本号 7.9\n版本代码 793", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.ea.game.pvz2_shu");
		Host.tap(Host.startMain(), "游戏版本详情");
		assertEquals("版本号 未知\n版本代码 未知", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutOpensTheAuthorsPage()
	{
		MainActivity main = Host.startMain();
		Host.tap(main, "关于作者");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://space.example/profile", intent.getDataString());
	}

	@Test
	public void exitFinishes()
	{
		MainActivity main = Host.startMain();
		Host.tap(main, "退出");
		assertTrue(main.isFinishing());
	}

	@Test
	public void spreadShowsThePanelAndHidesItself()
	{
		MainActivity main = Host.startMain();
		LinearLayout show = main.findViewById(R.id.show);
		assertEquals(View.GONE, show.getVisibility());
		// The spread button shows the hidden panel and hides itself.
		main.findViewById(R.id.spread).performClick();
		assertEquals(View.VISIBLE, show.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.spread).getVisibility());
	}

	@Test
	public void helpShowsTheQuestionsAndAnswers()
	{
		MainActivity main = Host.startMain();
		Host.tap(main, "帮助与解答");
		Help help = Host.follow(main, Help.class);
		assertTrue(Host.find(help.getWindow().getDecorView(), "帮助与解答") instanceof TextView);
	}

	@Test
	public void updateNotesClockTicks() throws Exception
	{
		MainActivity main = Host.startMain();
		Host.tap(main, "更新内容");
		ActivityController<GXNR> controller = Robolectric.buildActivity(GXNR.class, shadowOf(main).getNextStartedActivity()).setup();
		GXNR notes = controller.get();
		// Gives the clock thread time to post, then runs the main looper so posted updates reach
		// clockText.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertTrue(notes.clockText.getText().toString(), notes.clockText.getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d时\\d\\d分\\d\\d秒 .+"));
		// After destroy, every TimeThread must end within two seconds of join.
		controller.destroy();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof GXNR.TimeThread) thread.join(2000);
			assertFalse(thread instanceof GXNR.TimeThread && thread.isAlive());
		}
	}

	@Test
	public void levelsEditorListsOpensAndRemovesTheLevels() throws Exception
	{
		Host.installGame("7.9.3", 1);
		Host.write(Host.CDN_DIR + "/levels/a.json", "{}");
		Host.write(Host.CDN_DIR + "/levels/b.json", "{}");
		MainActivity main = Host.startMain();
		Host.tap(main, "打开关卡文件夹");
		LevelsEditor editor = Host.follow(main, LevelsEditor.class);
		Host.tap(editor, "查找CDN.7.9/levels中所有文件");
		// Tapping a listed file opens it as text/plain through a view intent, and the other file
		// stays listed.
		Host.tap(editor, "b.json");
		assertTrue(Host.find(editor.getWindow().getDecorView(), "a.json") != null);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(Host.CDN_DIR + "/levels/b.json", intent.getDataString());
		Host.tap(editor, "删除CDN(这将会清除所有补丁和关卡,遇到闪退问题请用这个)");
		// Deleting the CDN removes the levels folder.
		assertFalse(new File(Host.CDN_DIR + "/levels").exists());
		// A plain file where the folder was; the test passes only if listing again does not throw.
		Host.write(Host.CDN_DIR + "/levels", "");
		Host.tap(editor, "查找CDN.7.9/levels中所有文件");
	}
}
