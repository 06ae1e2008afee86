/*
 * Shows a full-screen progress dialog, starts loading an interstitial ad and, when online, fetches
 * banner entries for the pack name passed in the intent on a background task. Each entry becomes a
 * page in an auto-scrolling pager with a circle indicator, and the pager, a button and the closing
 * of the ad all open the store page for that pack. The fetched array goes through the shared
 * Constants.imageListbenner: doInBackground writes it and onPostExecute reads it on the main
 * thread. The dialog, pager and activity are kept in static fields that each new instance
 * overwrites.
 */
package com.evvoro.myphotokeyboard.paris;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solveza.appbanner.AppStatus;
import com.solveza.appbanner.Constants;
import com.ralvono.autoscroll.AutoScrollViewPager;
import com.ralvono.autoscroll.CirclePageIndicator;
import com.ralvono.autoscroll.TestFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineViewPagerActivity extends ActionBarActivity {
	private PagerAdapter mAdapter;

	private CirclePageIndicator mIndicator;
	public static AutoScrollViewPager mPager;
	public static OnlineViewPagerActivity mContext;
	/**
	 * Static, so dissMissProgressDialog always acts on the dialog shown last, whichever instance
	 * created it.
	 */
	public static ProgressDialog pd;
	/**
	 * Filled once in onPostExecute with one fragment per banner entry; the adapter keeps this same
	 * list.
	 */
	ArrayList<TestFragment> fregmentArray = new ArrayList<TestFragment>();
	private InterstitialAd iad;
	AdRequest adRequest;
	private String packName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_view_pager);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.winterkeyfull));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// The dialog is shown here and dismissed through the static dissMissProgressDialog: by the
		// page with index 1 once its image is done, or here when there is nothing to wait for.
		setProgressDialog();
		mContext = this;
		Intent i = getIntent();
		// Used both as the key for the banner lookup and as the id in every store link below.
		packName = i.getStringExtra("packName");
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(i.getStringExtra("themeName"));
		// Offline, no task runs, so the dialog is dismissed at once and the pager never gets an
		// adapter.
		if (AppStatus.getInstance(this).isOnline(this)) {
			new GetImagebenner().execute();
		} else {
			Toast.makeText(this, "Please Connect to Internet!!!!",
					Toast.LENGTH_LONG).show();
			dissMissProgressDialog();
		}
		ImageButton bt = (ImageButton) findViewById(R.id.BackButton);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back leaves first; an ad that has already loaded is then shown over the screen
				// that follows.
				onBackPressed();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With an ad loaded, the store opens only once the ad is closed, through the
				// listener set below; without one, it opens directly.
				if (iad.isLoaded()) {
					iad.show();
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ packName)));
				}
				// The listener is attached just after show() in the same click, and the ad closes
				// later, so onAdClosed still runs for this showing.
				iad.setAdListener(new AdListener() {

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdClosed() {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ packName)));
					}
				});
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The settings item is consumed with no action.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class GetImagebenner extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			Constants.PACKAGE_NAME = "com.evvoro.myphotokeyboard";
		}

		@Override
		public Boolean doInBackground(Void... arg0) {
			try {

				URLsearch ourlsearch = new URLsearch();
				// Stored in the shared static array rather than returned, and read back in
				// onPostExecute.
				Constants.imageListbenner = ourlsearch
						.get_url_as_asked(packName);

			} catch (Exception e) {
				// Any exception in the lookup makes onPostExecute dismiss the dialog and skip
				// building the pager.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				int blength = Constants.imageListbenner.length;

				for (int k = 0; k < blength; k++) {
					TestFragment tf = new TestFragment();
					// Each page gets its own entry, its index k and the pack name.
					tf.setListData(Constants.imageListbenner[k], k, packName);
					fregmentArray.add(tf);
				}
				// With no page of index 1, no page dismisses the dialog.
				if (blength < 2)
					dissMissProgressDialog();

				mAdapter = new PagerAdapter(getSupportFragmentManager(),
						fregmentArray);

				mPager = (AutoScrollViewPager) findViewById(R.id.pager);
				mPager.setAdapter(mAdapter);

				mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
				mIndicator.setViewPager(mPager);
				mPager.startAutoScroll();
				mPager.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ packName)));

					}
				});
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						mIndicator.setCurrentItem(position);
					}

					// reverse the auto-scroll direction at either end of the pager
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// With 4 pages, reaching position 3 sets direction 0 and returning to 0
						// sets 1; with a single page blength - 1 is 0, so the first branch always
						// wins.
						if (position == blength - 1) {
							mPager.setDirection(0);
						} else if (position == 0) {
							mPager.setDirection(1);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
			} else {
				dissMissProgressDialog();
			}
		}
	}

	public void setProgressDialog() {
		pd = new ProgressDialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Requested before show() and setContentView, because a window feature must be requested
		// before any content is added.
		pd.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		pd.setCanceledOnTouchOutside(false);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = mInflater.inflate(R.layout.theme_load_dialog, null);
		ImageView dialogimage = (ImageView) popUpView
				.findViewById(R.id.imageDialog);
		Animation myRotation = AnimationUtils.loadAnimation(this,
				R.anim.progress_rotate);
		dialogimage.startAnimation(myRotation);
		pd.show();
		// The custom view replaces the default dialog content only after show().
		pd.setContentView(popUpView);
	}

	public static void dissMissProgressDialog() {
		// Covers calls made before any dialog was created.
		if (pd != null) {
			pd.dismiss();
		}

	}

	/**
	 * Serves the fixed fragment list by position; getItem returns the stored instances rather than
	 * creating new ones.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {
		private List<TestFragment> fragments;

		public PagerAdapter(FragmentManager fm, List<TestFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing so it does not outlive this activity's window.
		dissMissProgressDialog();
		System.gc();
		super.onDestroy();
	}
}
