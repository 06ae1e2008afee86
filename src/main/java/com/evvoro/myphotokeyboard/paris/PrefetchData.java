/*
 * Background task that checks connectivity when it is built, fetches a list chosen by which folder
 * names are set, and passes the result to an onDataLoad listener on the main thread. The
 * one-argument constructor sets no folders, so it fetches the online theme list and reports to
 * OnlineFragment.of. The three-argument form fetches image URLs for a folder, or a folder and
 * subfolder, and reports to the activity.
 */
package com.evvoro.myphotokeyboard.paris;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;

public class PrefetchData extends AsyncTask<Void, Void, Boolean> {

	Activity activity;

	onDataLoad loadInterface;

	String[] imageUrls;
	ArrayList<OnlineThemeModel> imageUrlsOnline;

	String folderName;
	String subFolderName;

	boolean available = false;

	public PrefetchData(Activity activity) {
		this.activity = activity;
		// Connectivity is checked only once, at construction, not when the task runs.
		available = isNetworkAvailable();
		loadInterface = OnlineFragment.of;
	}

	public PrefetchData(Activity activity, String folderName,
			String subFolderName) {
		this.activity = activity;
		available = isNetworkAvailable();
		// The cast throws ClassCastException if the activity does not implement onDataLoad.
		loadInterface = (onDataLoad) activity;
		this.folderName = folderName;
		this.subFolderName = subFolderName;

	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(Void... arg0) {
		// Gives the worker thread a Looper if it has none; the check matters on a reused pool
		// thread, where a second prepare would throw.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// True only on the no-folder branch, which tells onPostExecute to report the list rather
		// than the array.
		boolean condition = false;

		if (available) {
			if (folderName != null && subFolderName != null) {
				URLsearch ourlsearch = new URLsearch();
				imageUrls = ourlsearch.get_url_as_asked(folderName,
						subFolderName);

			} else if (folderName != null) {
				URLsearch ourlsearch = new URLsearch();
				imageUrls = ourlsearch.get_url_as_asked(folderName);
			} else {
				URLsearch ourlsearch = new URLsearch();
				imageUrlsOnline = ourlsearch.get_url_as_asked(activity);
				condition = true;
			}

		}

		return condition;

	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Boolean b) {
		super.onPostExecute(b);

		if (available) {
			if (!b)
				loadInterface.onlistLoaded(imageUrls);
			else
				loadInterface.onlistLoaded(imageUrlsOnline);
		} else {
			// When offline no fetch ran, so only the missing connection is reported.
			loadInterface.isInternetAvailable(available);
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

}
