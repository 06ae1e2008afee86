/*
 * Checks under Robolectric that SplashScreen starts MainActivity once five seconds of main-looper
 * time have passed, and then finishes itself.
 */
package com.evvoro.myphotokeyboard.paris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void opensMainActivityAfterFiveSeconds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// 4900 ms leaves the clock 100 ms short of five seconds, so no activity may have started
		// yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// These last 100 ms bring the clock to exactly 5000 ms, by which point the start must have
		// happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
