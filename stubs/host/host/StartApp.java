package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.evvoro.myphotokeyboard.paris.MainActivity;
import com.evvoro.myphotokeyboard.paris.R;
import com.evvoro.myphotokeyboard.paris.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (README): runs the app in Robolectric beside the stand-ins, from the launcher
 * SplashScreen to MainActivity, swipes to each of its three pages as a user would and saves a PNG
 * of the screen for each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws IOException {
		StandIns.install();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		save(splash, "0-splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		String[] names = { "1-installed", "2-online", "3-recommended" };
		for (int page = 0; page < names.length; page++) {
			if (page > 0)
				swipeLeft(pager);
			final int current = page;
			StandIns.waitFor(() -> pager.getCurrentItem() == current && loaded(grid(main, current)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			save(main, names[page]);
			System.out.println(names[page] + ": " + grid(main, page).getAdapter().getCount() + " grid cells");
		}
	}

	/** The theme grid of the fragment on the given page. */
	public static GridView grid(MainActivity main, int page) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return f == null || f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.gridView1);
	}

	static boolean loaded(GridView grid) {
		return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
	}

	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
	}

	static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// nothing draws the screen under Robolectric: the first draw lets a page scroll that has
		// run its time settle, the second shows it
		root.draw(new Canvas(bitmap));
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
