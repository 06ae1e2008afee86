/*
 * Shows a splash screen in a custom font for five seconds while an interstitial ad loads, then
 * starts MainActivity, finishes itself and shows the ad if it has loaded.
 */
package com.evvoro.myphotokeyboard.paris;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
	private InterstitialAd iad;
	AdRequest adRequest;
	/**
	 * Points at the live splash screen and is cleared in onDestroy.
	 */
	public static Activity act = null;
	// Holds the pending launch, dropped when this screen goes so a recreated one launches once.
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.winterkeyfull));
		adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		act = this;
		TextView t1=(TextView)findViewById(R.id.textView1);
		Typeface tface = Typeface.createFromAsset(getAssets(),"fontstyle/rob.ttf");
		t1.setTypeface(tface);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				finish();
				// The ad is shown after MainActivity has been started and this screen finished, so
				// it appears over the main screen.
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		}, 5000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		act = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Back ends the whole process, not just this screen, so the pending launch never runs.
		System.exit(0);
	}
}
