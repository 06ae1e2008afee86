/*
 * Shows a grid of recommended online themes under a banner ad and opens a pager screen for the
 * theme the user taps. onCreateView inflates the layout, starts the ad and starts a background
 * thread that, if a network is connected, fetches the list for the device's time zone ID. That
 * thread hands the list back on the UI thread to onlistLoaded, which stores it in model, binds it
 * to the grid and registers this fragment as the click listener. Clicks can therefore only arrive
 * once the list is loaded. The static field of holds the most recently created instance.
 */
package com.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvoro.myphotokeyboard.paris.MainActivity;
import com.evvoro.myphotokeyboard.paris.OnlineLazyAdapter;
import com.evvoro.myphotokeyboard.paris.OnlineThemeModel;
import com.evvoro.myphotokeyboard.paris.OnlineViewPagerActivity;
import com.evvoro.myphotokeyboard.paris.R;
import com.evvoro.myphotokeyboard.paris.URLsearch;
import com.evvoro.myphotokeyboard.paris.Utils;
import com.evvoro.myphotokeyboard.paris.onDataLoad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecommandedFragment extends Fragment implements onDataLoad,
		AdapterView.OnItemClickListener {
	OnlineLazyAdapter adapter;
	View v;

	public static RecommandedFragment of;

	int i = 0;

	ArrayList<OnlineThemeModel> model = new ArrayList<OnlineThemeModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		of = this;
		prefs = MainActivity.act.getSharedPreferences(Utils.THEME_PREFS,
				Context.MODE_PRIVATE);
		v = inflater.inflate(R.layout.online_frag, container, false);

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) v.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		// Fetch the recommended themes off the UI thread, then show them on it
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// With no connection nothing is fetched, the grid gets no adapter and no retry is
				// made.
				if (isNetworkAvailable()) {
					URLsearch ourlsearch = new URLsearch();
					Calendar cal = Calendar.getInstance();
					TimeZone tz = cal.getTimeZone();
					final ArrayList<OnlineThemeModel> imageUrlsOnline = ourlsearch
							.get_recommanded_as_asked(getActivity(),
									tz.getID());
					// GridView calls must run on the main thread, so the result is posted through
					// MainActivity.act's runOnUiThread.
					MainActivity.act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							onlistLoaded(imageUrlsOnline);
						}
					});
				}
			}
		});

		thread.start();

		return v;
	}

	SharedPreferences prefs;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the doRate flag is set, each theme tap writes rateCount as 2, and commit writes it
		// synchronously.
		if (prefs.getBoolean("doRate", false)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("rateCount", 2);
			edit.commit();
		}
		Intent it = new Intent(MainActivity.act, OnlineViewPagerActivity.class);
		it.putExtra("themeName", model.get(position).name);
		String packLink = model.get(position).url;
		// The pack name is everything after the first '=': a url ending in 'details?id=com.x.y'
		// gives 'com.x.y', while a url with no '=' gives the whole string, since indexOf returns
		// -1.
		String packName = packLink.substring(packLink.indexOf("=") + 1,
				packLink.length());
		it.putExtra("packName", packName);
		startActivity(it);

	}

	@Override
	public void onlistLoaded(String[] paths) {
	}

	@Override
	public void onlistLoaded(ArrayList<OnlineThemeModel> data) {
		model = data;
		GridView gv = (GridView) v.findViewById(R.id.gridView1);
		adapter = new OnlineLazyAdapter(MainActivity.act, model);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(this);

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
