package com.evvoro.myphotokeyboard.paris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.online.OnlineSubThemeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import host.StandIns;

public class InstalledThemesTest extends RunningApp {

	OfflineFragment installed() {
		loadedGrid(0);
		return (OfflineFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
	}

	/** Taps installed theme i; the grid counts the header row's cells first. */
	void tapTheme(int i) {
		GridView grid = installed().gv;
		click(grid, grid.getNumColumns() + i);
	}

	/** The grid cell of item i, below the header row. */
	static View cell(GridView grid, int i) {
		return grid.getChildAt(grid.getNumColumns() + i);
	}

	static boolean shows(View row, int id) {
		return ((ImageView) row.findViewById(id)).getDrawable() != null;
	}

	static boolean checked(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsBuiltInAlbumsAndPacksEachWithItsImage() {
		startMain();
		OfflineFragment f = installed();
		assertEquals(4, f.listData.size());
		assertEquals("file:///android_asset/album_icon.png", f.listData.get(0).packName);
		assertEquals("0galaxy", f.listData.get(1).packName);
		assertEquals("1ocean", f.listData.get(2).packName);
		assertEquals(StandIns.PACK, f.listData.get(3).packName);
		final GridView grid = f.gv;
		StandIns.waitFor(() -> grid.getChildCount() == 6 && shows(cell(grid, 0), R.id.btnAlbum)
				&& shows(cell(grid, 1), R.id.btnAlbum) && shows(cell(grid, 2), R.id.btnAlbum) && shows(cell(grid, 3), R.id.btnAlbum));
		// nothing applied yet: the keyboard's default, the static themes, is checked
		assertTrue(checked(f.headerView, R.id.iv_checkbox));
		for (int i = 0; i < 4; i++)
			assertFalse(checked(cell(grid, i), R.id.ivCheckBox));
	}

	@Test
	public void builtInThemeAppliesTheTappedRowAndIsCheckedOnReturn() {
		startMain();
		OfflineFragment f = installed();
		tapTheme(0);
		SubThemeActivity sub = started(main, SubThemeActivity.class);
		assertEquals(3, sub.gv.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(sub.mDropdown.isShowing());
		sub.mDropdown.getContentView().findViewById(R.id.imageButton1).performClick();
		assertFalse(sub.mDropdown.isShowing());
		click(sub.gv, 1);
		Intent it = lastBroadcast();
		assertEquals("OUT_KEYBOARD_THEME_CHANGED", it.getAction());
		assertEquals(1, it.getIntExtra("position", -1));
		assertEquals(main.getResources().getIntArray(R.array.text_color_array)[1], it.getIntExtra("textColorCode", 0));
		assertEquals(main.getResources().getIntArray(R.array.swipe_color_array)[1], it.getIntExtra("swipeColorCode", 0));
		assertEquals("themes/theme2.png", it.getStringExtra("selectedTheme"));
		assertTrue(it.getBooleanExtra("photochange", false));
		assertEquals("themes/theme2.png", Utils.prefs.getString("selectedTheme", null));
		assertEquals("file:///android_asset/album_icon.png", Utils.localPrefs.getString("folderName", null));

		sub.onBackPressed();
		assertTrue(sub.isFinishing());
		final LazyAdapter before = f.adapter;
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		mainController.pause().stop().restart().start().resume();
		// while the list reloads, the grid still shows the list it has
		assertEquals(4, before.getCount());
		background.runAll();
		StandIns.waitFor(() -> f.adapter != before && !f.gv.isLayoutRequested());
		assertTrue(checked(cell(f.gv, 0), R.id.ivCheckBox));
		assertFalse(checked(cell(f.gv, 3), R.id.ivCheckBox));
		assertFalse(checked(f.headerView, R.id.iv_checkbox));
	}

	@Test
	public void selectAllAppliesTheFolderAndUntogglingFallsBackToTheFirst() {
		startMain();
		tapTheme(0);
		SubThemeActivity sub = started(main, SubThemeActivity.class);
		ToggleButton all = (ToggleButton) sub.findViewById(R.id.btnkeyboardSetting);
		all.performClick();
		Intent it = lastBroadcast();
		assertTrue(it.getBooleanExtra("isSelectAll", false));
		assertEquals(3, it.getIntExtra("totalOnlineThemes", 0));
		assertTrue(it.getBooleanExtra("isAllRepeat", false));
		assertEquals(main.getPackageName(), Utils.prefs.getString("folderName", null));

		all.performClick();
		it = lastBroadcast();
		assertFalse(it.hasExtra("isSelectAll"));
		assertEquals(0, it.getIntExtra("position", -1));
		assertEquals(main.getResources().getIntArray(R.array.text_color_array)[0], it.getIntExtra("textColorCode", 0));
		assertEquals("themes/theme1.png", Utils.prefs.getString("selectedTheme", null));
	}

	@Test
	public void withAPhotoSetTheDialogDecidesWhetherThePhotoGoes() {
		startMain();
		tapTheme(0);
		SubThemeActivity sub = started(main, SubThemeActivity.class);
		Utils.prefs.edit().putBoolean("isPhotoSet", true).commit();
		int sent = broadcasts();

		click(sub.gv, 2);
		assertEquals(sent, broadcasts());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(lastBroadcast().getBooleanExtra("photochange", true));
		assertTrue(Utils.prefs.getBoolean("isPhotoSet", false));

		click(sub.gv, 2);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(lastBroadcast().getBooleanExtra("photochange", false));
		assertFalse(Utils.prefs.getBoolean("isPhotoSet", true));
		assertEquals(sent + 2, broadcasts());
	}

	static void answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
	}

	@Test
	public void withoutTheKeyboardAppTheBuiltInThemeAndPacksStillOpen() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(StandIns.KEYBOARD);
		ShadowPackageManager.resources.remove(StandIns.KEYBOARD);
		startMain();
		OfflineFragment f = installed();
		assertEquals(2, f.listData.size());
		assertEquals(StandIns.PACK, f.listData.get(1).packName);
		f.headerView.performClick();
		OnlineSubThemeActivity statics = started(main, OnlineSubThemeActivity.class);
		assertEquals(0, ((ListView) statics.findViewById(R.id.gridView1)).getAdapter().getCount());
		tapTheme(1);
		OnlineSubThemeActivity pack = started(main, OnlineSubThemeActivity.class);
		click((ListView) pack.findViewById(R.id.gridView1), 0);
		assertEquals(StandIns.PACK, lastBroadcast().getStringExtra("folderName"));
	}

	@Test
	public void albumAppliesItsImageWithTheFolderPosition() {
		startMain();
		tapTheme(2);
		OnlineSubThemeActivity album = started(main, OnlineSubThemeActivity.class);
		ListView rows = (ListView) album.findViewById(R.id.gridView1);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(shows(rows.getAdapter().getView(1, null, rows), R.id.imageView1));
		click(rows, 1);
		Intent it = lastBroadcast();
		assertEquals(1, it.getIntExtra("folderPosition", -1));
		assertEquals("1ocean/ocean2.png", it.getStringExtra("selectedTheme"));
		assertEquals("1ocean", it.getStringExtra("folderName"));
		assertFalse(it.getBooleanExtra("isOnline", true));
		assertEquals("1ocean", Utils.localPrefs.getString("folderName", null));
	}

	@Test
	public void headerOpensTheStaticThemesOnTheirBackgrounds() {
		startMain();
		installed().headerView.performClick();
		OnlineSubThemeActivity statics = started(main, OnlineSubThemeActivity.class);
		ListView rows = (ListView) statics.findViewById(R.id.gridView1);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertTrue(shows(row, R.id.imageView1));
		assertTrue(shows(row, R.id.imageViewBack));
		click(rows, 0);
		Intent it = lastBroadcast();
		assertTrue(it.getBooleanExtra("staticTheme", false));
		assertEquals(0, it.getIntExtra("folderPosition", -1));
		assertEquals("staticTheme/static1.png", it.getStringExtra("selectedTheme"));
	}

	@Test
	public void packAppliesItsColoursAndAMissingSwipeColourIsMinusOne() {
		startMain();
		tapTheme(3);
		OnlineSubThemeActivity pack = started(main, OnlineSubThemeActivity.class);
		ListView rows = (ListView) pack.findViewById(R.id.gridView1);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(shows(rows.getAdapter().getView(0, null, rows), R.id.imageView1));
		click(rows, 0);
		assertEquals(0xFF3E2723, lastBroadcast().getIntExtra("textColorCode", 0));
		assertEquals(0xFFFFE0B2, lastBroadcast().getIntExtra("swipeColorCode", 0));
		assertEquals(StandIns.PACK, lastBroadcast().getStringExtra("folderName"));
		click(rows, 1);
		assertEquals(0xFF1A237E, lastBroadcast().getIntExtra("textColorCode", 0));
		assertEquals(-1, lastBroadcast().getIntExtra("swipeColorCode", 0));

		ToggleButton all = (ToggleButton) pack.findViewById(R.id.btnkeyboardSetting);
		all.performClick();
		assertTrue(lastBroadcast().getBooleanExtra("isSelectAll", false));
		assertEquals(2, lastBroadcast().getIntExtra("totalOnlineThemes", 0));
		all.performClick();
		assertEquals(0, lastBroadcast().getIntExtra("position", -1));
		assertEquals(0xFF3E2723, lastBroadcast().getIntExtra("textColorCode", 0));
	}

	@Test
	public void bitmapWorkerTaskTriesMemoryThenFileThenThePack() throws IOException {
		startMain();
		BitmapWorkerTask task = new BitmapWorkerTask(main, new ImageView(main));
		task.clearCache();
		Bitmap icon = task.doInBackground(StandIns.PACK);
		assertEquals(Color.parseColor("#ef6c00"), icon.getPixel(60, 60));
		assertEquals(icon, task.memoryCache.get(StandIns.PACK));

		Bitmap cached = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		task.memoryCache.put(StandIns.PACK, cached);
		assertEquals(cached, task.doInBackground(StandIns.PACK));

		task.memoryCache.clear();
		Bitmap file = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		file.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(task.fileCache.getFile(StandIns.PACK));
		file.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bitmap fromFile = task.doInBackground(StandIns.PACK);
		assertEquals(Color.BLUE, fromFile.getPixel(10, 10));
		assertEquals(300 / 2, fromFile.getWidth());
		assertNull(task.memoryCache.get(StandIns.PACK));
		task.clearCache();
		assertNotNull(task.doInBackground(StandIns.PACK));
		assertNull(new BitmapWorkerTask(main, new ImageView(main)).doInBackground(StandIns.PACK + ".removed"));
	}
}
