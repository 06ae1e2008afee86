package com.evvoro.myphotokeyboard.paris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.RecommandedFragment;
import com.ralvono.autoscroll.AutoScrollViewPager;
import com.ralvono.autoscroll.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import host.StandIns;
import host.ThemeServer;

public class OnlineThemesTest extends RunningApp {
	static final String ROSE = "com.evvoro.myphotokeyboard.rose";
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	static boolean thumbnailShown(GridView grid, int i) {
		View cell = grid.getChildAt(i);
		return cell != null && ((ImageView) cell.findViewById(R.id.imageView1)).getDrawable() != null;
	}

	@Test
	public void onlineListShowsServedThemesLessTheInstalledPackAndOpensThePreview() {
		startMain();
		final GridView grid = loadedGrid(1);
		OnlineFragment online = (OnlineFragment) grid.getOnItemClickListener();
		assertEquals(2, online.model.size());
		assertEquals("Rose", online.model.get(0).name);
		assertEquals("Forest", online.model.get(1).name);
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
		StandIns.waitFor(() -> thumbnailShown(grid, 0) && thumbnailShown(grid, 1));
		assertEquals("Forest", ((TextView) grid.getChildAt(1).findViewById(R.id.textView1)).getText().toString());

		click(grid, 0);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(OnlineViewPagerActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Rose", it.getStringExtra("themeName"));
		assertEquals(ROSE, it.getStringExtra("packName"));
	}

	@Test
	public void onlineListOfflineSaysSoAndHidesTheProgressBar() {
		offline();
		startMain();
		loadedGrid(0);
		StandIns.waitFor(() -> "Please Connect to Internet!!!!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void recommendedTapStoresRateCountOnlyWhileRatingIsPending() {
		// as built for a system that refuses world-readable preferences
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		startMain();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		GridView grid = loadedGrid(2);
		assertEquals(1, grid.getAdapter().getCount());
		SharedPreferences prefs = main.getSharedPreferences(Utils.THEME_PREFS, 0);
		click(grid, 0);
		assertFalse(prefs.contains("rateCount"));
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals("Rose", it.getStringExtra("themeName"));
		assertEquals(ROSE, it.getStringExtra("packName"));

		prefs.edit().putBoolean("doRate", true).commit();
		click(grid, 0);
		assertEquals(2, prefs.getInt("rateCount", 0));
	}

	static Intent preview(String name, String pack) {
		return new Intent(RuntimeEnvironment.getApplication(), OnlineViewPagerActivity.class)
				.putExtra("themeName", name).putExtra("packName", pack);
	}

	@Test
	public void previewPagesTheScreenshotsScrollingBackAndForthAndOpensTheStore() throws Exception {
		OnlineViewPagerActivity p = Robolectric.buildActivity(OnlineViewPagerActivity.class, preview("Rose", ROSE)).setup().get();
		assertEquals("Rose", ((TextView) p.findViewById(R.id.textView1)).getText().toString());
		final AutoScrollViewPager pager = (AutoScrollViewPager) p.findViewById(R.id.pager);
		StandIns.waitFor(() -> pager.getAdapter() != null && !OnlineViewPagerActivity.pd.isShowing());
		assertEquals(3, pager.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			assertTrue(((ImageView) pager.getChildAt(i).findViewById(R.id.imageView1)).getDrawable() != null);

		Field dot = CirclePageIndicator.class.getDeclaredField("currentPage");
		dot.setAccessible(true);
		int[] expected = { 1, 2, 1, 0, 1 };
		for (int page : expected) {
			watch(pager, 3000);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page, dot.getInt(p.findViewById(R.id.indicator)));
		}

		p.findViewById(R.id.button2).performClick();
		Intent store = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE + ROSE, store.getDataString());
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(STORE + ROSE, shadowOf(p).getNextStartedActivity().getDataString());
		p.findViewById(R.id.BackButton).performClick();
		assertTrue(p.isFinishing());
	}

	/** Lets ms pass with the view on screen: drawn as each 100 ms frame passes. */
	static void watch(View view, int ms) {
		View root = view.getRootView();
		Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(screen);
		}
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void previewOfflineToastsAndFetchesNothing() {
		offline();
		OnlineViewPagerActivity p = Robolectric.buildActivity(OnlineViewPagerActivity.class, preview("Rose", ROSE)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Please Connect to Internet!!!!", ShadowToast.getTextOfLatestToast());
		assertNull(((ViewPager) p.findViewById(R.id.pager)).getAdapter());
		assertFalse(OnlineViewPagerActivity.pd.isShowing());
	}

	@Test
	public void previewDialogGoesWithNoPagesAFailedSecondPageOrTheScreenClosed() throws Exception {
		Robolectric.buildActivity(OnlineViewPagerActivity.class, preview("None", ROSE + ".none")).setup();
		StandIns.waitFor(() -> !OnlineViewPagerActivity.pd.isShowing());

		ActivityController<OnlineViewPagerActivity> closed = Robolectric.buildActivity(OnlineViewPagerActivity.class, preview("Rose", ROSE)).setup();
		assertTrue(OnlineViewPagerActivity.pd.isShowing());
		closed.pause().stop().destroy();
		assertFalse(OnlineViewPagerActivity.pd.isShowing());
		// the closed screen's fetch ends before the server changes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		File data = Files.createTempDirectory("missing").toFile();
		Files.write(new File(data, "themes.properties").toPath(), ("ns_myphotokeyboard/get_sc_as_asked." + ROSE + "=gone1.png,gone2.png\n").getBytes("UTF-8"));
		ThemeServer missing = new ThemeServer(data);
		System.setProperty("http.proxyPort", String.valueOf(missing.port()));
		Robolectric.buildActivity(OnlineViewPagerActivity.class, preview("Rose", ROSE)).setup();
		StandIns.waitFor(() -> !OnlineViewPagerActivity.pd.isShowing());
		missing.stop();
	}

	/** An activity that asks PrefetchData for a folder's addresses. */
	public static class Caller extends Activity implements onDataLoad {
		String[] paths;
		Boolean available;

		public void isInternetAvailable(boolean status) {
			available = status;
		}

		public void onlistLoaded(ArrayList<OnlineThemeModel> list) {
		}

		public void onlistLoaded(String[] list) {
			paths = list;
		}
	}

	@Test
	public void prefetchDataFillsTheOnlineGridOrHandsTheAddressesToItsActivity() {
		startMain();
		loadedGrid(1);
		ArrayList<OnlineThemeModel> before = OnlineFragment.of.model;
		new PrefetchData(main).execute();
		StandIns.waitFor(() -> OnlineFragment.of.model != before);
		assertNotSame(before, OnlineFragment.of.model);
		assertEquals(2, OnlineFragment.of.model.size());

		final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
		new PrefetchData(caller, "french", "paris").execute();
		StandIns.waitFor(() -> caller.paths != null);
		assertArrayEquals(new String[] { "http://dictionary-service.example/french/paris.dict",
				"http://dictionary-service.example/french/common.dict" }, caller.paths);

		caller.paths = null;
		new PrefetchData(caller, ROSE, null).execute();
		StandIns.waitFor(() -> caller.paths != null);
		assertEquals(3, caller.paths.length);
		assertEquals("http://theme-service.example/myphotokeyboard/sc/rose1.png", caller.paths[0]);

		offline();
		caller.paths = null;
		new PrefetchData(caller, ROSE, null).execute();
		StandIns.waitFor(() -> caller.available != null);
		assertFalse(caller.available);
		assertNull(caller.paths);
	}

	@Test
	public void aFaultOrNoReplyGivesEmptyListsWithoutACrash() throws Exception {
		File data = Files.createTempDirectory("faulty").toFile();
		Files.write(new File(data, "themes.properties").toPath(), "ns_other/none.x=y\n".getBytes("UTF-8"));
		ThemeServer faulty = new ThemeServer(data);
		System.setProperty("http.proxyPort", String.valueOf(faulty.port()));
		startMain();
		assertEquals(0, loadedGrid(1).getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
		URLsearch search = new URLsearch();
		assertEquals(0, search.get_recommanded_as_asked(main, StandIns.TIME_ZONE).size());
		assertEquals(0, search.get_url_as_asked(ROSE).length);
		assertEquals(0, search.get_url_as_asked("french", "paris").length);

		faulty.stop();
		assertEquals(0, search.get_url_as_asked(main).size());
		assertEquals(0, search.get_recommanded_as_asked(main, StandIns.TIME_ZONE).size());
		assertEquals(0, search.get_url_as_asked(ROSE).length);
		assertEquals(0, search.get_url_as_asked("french", "paris").length);
	}
}
