package com.evvoro.myphotokeyboard.paris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

import host.StandIns;
import host.StartApp;

/** The app beside its stand-ins, started at MainActivity as the splash screen starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	ActivityController<MainActivity> mainController;
	MainActivity main;

	@Before
	public void installStandIns() throws IOException {
		StandIns.install();
		Utils.tmpFolderName = null;
		Utils.isAllSelected = false;
	}

	MainActivity startMain() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		return main;
	}

	GridView loadedGrid(final int page) {
		StandIns.waitFor(() -> StartApp.grid(main, page) != null && StartApp.grid(main, page).getAdapter() != null);
		return StartApp.grid(main, page);
	}

	static void click(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	/** The activity that from started, of the given class, shown. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(type, it).setup().get();
	}

	static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}
}
