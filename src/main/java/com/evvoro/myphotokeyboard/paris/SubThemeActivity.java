package com.evvoro.myphotokeyboard.paris;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class SubThemeActivity extends Activity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	Button Themes;
	SubThemeAdapter adapter;
	ListView gv;
	ImageButton back;
	String[] names;
	/**
	 * Asset URIs in the order AssetManager.list returned the files. A row index also indexes
	 * textColors and swipeColors, so those resource arrays must be at least as long as the folder
	 * listing.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	SharedPreferences.Editor edit, localEdit;
	ToggleButton selectAll;
	int tmpPos;
	String path = null;
	Bitmap bm = null;
	int textColors[];
	int swipeColors[];
	/**
	 * True only while onItemClick unchecks selectAll, so that onCheckedChanged ignores that
	 * unchecking instead of treating it as the user falling back to the first theme.
	 */
	boolean fromItemClick;
	PopupWindow mDropdown = null;
	AdRequest adRequest;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
		// The interstitial loads in the background and is shown only from onBackPressed, and only
		// if loading has finished by then.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.winterkeyfull));
		AdRequest adRequestfull = new AdRequest.Builder().build();
		iad.loadAd(adRequestfull);
		AdRequest adRequests1 = new AdRequest.Builder().build();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequests1);
		textColors = getResources().getIntArray(R.array.text_color_array);
		swipeColors = getResources().getIntArray(R.array.swipe_color_array);
		back = (ImageButton) findViewById(R.id.BackButton);
		selectAll = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
		edit = Utils.prefs.edit();
		localEdit = Utils.localPrefs.edit();
		String currentTheme = Utils.prefs.getString("folderName",
				"1galaxy");
		Utils.folderName = getIntent().getStringExtra("folderName");
		String tmpPackageName = getPackageName();
		// For the "themes" folder the key is the package name, otherwise the folder name itself. A
		// remembered select-all state survives only if this key equals the stored "folderName",
		// which the select-all path sets to the package name. So reopening "themes" keeps the
		// toggle on, while any other folder clears it.
		if (!Utils.folderName.equals("themes")) {
			tmpPackageName = getIntent().getStringExtra("folderName");
		}
		if (Utils.isAllSelected && !tmpPackageName.equals(currentTheme)) {
			Utils.isAllSelected = false;
		}
		selectAll.setChecked(Utils.isAllSelected);
		selectAll.setOnCheckedChangeListener(this);
		try {
			names = getImage(Utils.folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			gridArray.add("file:///android_asset/" + Utils.folderName + "/"
					+ names[i]);
		}

		gv = (ListView) findViewById(R.id.gridView1);
		// The stored value has no asset prefix (see onItemClick), so the prefix is put back here
		// for the adapter's string comparison.
		String checkTheme = Utils.prefs.getString("selectedTheme", "");
		adapter = new SubThemeAdapter(this, gridArray,
				"file:///android_asset/" + checkTheme, Utils.isAllSelected);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		File imgFile = new File(this.getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		// Decoded as ARGB_8888 only when the file exists; otherwise path and bm stay null.
		if (imgFile.exists()) {
			path = this.getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, options);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Handler diplayHandler = new Handler();
		// Delayed 100 ms so the anchor toggle is attached and laid out before the popup is shown
		// against it. "popupflg" is set to true even if showing failed.
		diplayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showPopup();
				} catch (Exception e) {

				}
				localEdit.putBoolean("popupflg", true);
				localEdit.commit();
			}
		}, 100);
		Handler dismissHandler = new Handler();
		// If showPopup failed, mDropdown may still be null here; the catch absorbs that.
		dismissHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mDropdown.dismiss();
				} catch (Exception e) {

				}
			}
		}, 10000);
	}

	/**
	 * setFocusable(false) overrides the constructor's true, so the popup does not take key focus.
	 * It is placed just below selectAll, 1 px right and 30 px up.
	 */
	private void showPopup() {
		LayoutInflater calllayoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popUpView = calllayoutInflater.inflate(R.layout.popupwindowscreen,
				null);
		mDropdown = new PopupWindow(popUpView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setFocusable(false);
		mDropdown.setOutsideTouchable(true);
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		ImageButton imagebtn = (ImageButton) popUpView
				.findViewById(R.id.imageButton1);
		imagebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDropdown.dismiss();
			}
		});
		mDropdown.showAsDropDown(selectAll, 1, -30);
	}
	private InterstitialAd iad;
	@Override
	public void onBackPressed() {
		if (mDropdown != null) {
			mDropdown.dismiss();
		}
		super.onBackPressed();
		if (iad.isLoaded()) {
		iad.show();
}

	}
	@SuppressWarnings("deprecation")
	private String[] getImage(String name) throws IOException {
		AssetManager assetManager = getAssets();
		String[] files = assetManager.list(name);

		return files;
	}

	/**
	 * Clears select-all, marks the tapped row and builds a broadcast carrying the index, the text
	 * and swipe colors at that same index and the asset-relative path. It also carries the package
	 * name as folderName and folderPosition 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int pos,
			long id) {
		fromItemClick = true;
		selectAll.setChecked(false);
		fromItemClick = false;
		Utils.isAllSelected = false;
		adapter.setSelectedItem(gridArray.get(pos));
		final Intent it = new Intent("OUT_KEYBOARD_THEME_CHANGED");
		it.putExtra("isOnline", true);
		it.putExtra("position", pos);
		it.putExtra("textColorCode", textColors[pos]);
		it.putExtra("swipeColorCode", swipeColors[pos]);
		it.putExtra("selectedTheme",
				gridArray.get(pos).replace("file:///android_asset/", ""));
		it.putExtra("folderName", getPackageName());
		it.putExtra("folderPosition", 0);
		Utils.selectedTheme = gridArray.get(pos).replace(
				"file:///android_asset/", "");
		edit.putString("selectedTheme", Utils.selectedTheme);
		// Both preference stores and Utils.tmpFolderName get the album icon URI. This also makes
		// the stored "folderName" differ from any key onCreate compares it with.
		edit.putString("folderName", "file:///android_asset/album_icon.png");
		localEdit.putString("folderName", "file:///android_asset/album_icon.png");
		localEdit.putBoolean("staticTheme", false);
		Utils.tmpFolderName = "file:///android_asset/album_icon.png";
		edit.commit();
		localEdit.commit();
		// With neither portrait nor landscape photo flag set, it broadcasts at once with
		// photochange true. Otherwise a dialog asks first: Yes clears both flags and sends
		// photochange true, No keeps them and sends false. The dialog cannot be cancelled, so one
		// of the two buttons always sends the broadcast.
		if (!Utils.prefs.getBoolean("isPhotoSet", false)
				&& !Utils.prefs.getBoolean("isLandScapePhotoSet", false)) {
			edit.putBoolean("isPhotoSet", false);
			edit.putBoolean("isLandScapePhotoSet", false);
			it.putExtra("photochange", true);
			// Utils.isUpHoneycomb picks the asynchronous apply over the blocking commit.
			if (Utils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			sendBroadcast(it);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
										it.putExtra("photochange", true);
										edit.putBoolean("isPhotoSet", false);
										edit.putBoolean("isLandScapePhotoSet",
												false);
										if (Utils.isUpHoneycomb)
											edit.apply();
										else
											edit.commit();
										sendBroadcast(it);

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
										it.putExtra("photochange", false);
											if (Utils.isUpHoneycomb)
												edit.apply();
											else
												edit.commit();
											sendBroadcast(it);

								}
							}).show();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!fromItemClick) {
			if (isChecked) {
				// The adapter marks every row. The broadcast names the package as both
				// selectedTheme and folderName and sends the row count as totalOnlineThemes.
				// isAllRepeat plays the role photochange has elsewhere, with the same Yes/No rule.
				Utils.isAllSelected = true;
				adapter.setAllSelected(true);
				final Intent i = new Intent("OUT_KEYBOARD_THEME_CHANGED");
				i.putExtra("selectedTheme", getPackageName());
				i.putExtra("folderName", getPackageName());
				i.putExtra("isSelectAll", true);
				i.putExtra("isOnline", true);
				i.putExtra("folderPosition", 0);
				i.putExtra("totalOnlineThemes", gridArray.size());
				// Like the per-item path, this stores the asset-relative path, without the prefix.
				Utils.selectedTheme = gridArray.get(0).replace(
						"file:///android_asset/", "");
				// Storing the package name here lets onCreate keep the toggle checked when the
				// "themes" folder is reopened.
				edit.putString("folderName", getPackageName());
				edit.putString("selectedTheme", Utils.selectedTheme);
				edit.commit();
				if (!Utils.prefs.getBoolean("isPhotoSet", false)
						&& !Utils.prefs.getBoolean("isLandScapePhotoSet", false)) {
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);
					i.putExtra("isAllRepeat", true);
					if (Utils.isUpHoneycomb)
						edit.apply();
					else
						edit.commit();
					sendBroadcast(i);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
												i.putExtra("isAllRepeat", true);
												edit.putBoolean("isPhotoSet",
														false);
												edit.putBoolean(
														"isLandScapePhotoSet",
														false);
												if (Utils.isUpHoneycomb)
													edit.apply();
												else
													edit.commit();
												sendBroadcast(i);
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
												i.putExtra("isAllRepeat", false);
												if (Utils.isUpHoneycomb)
													edit.apply();
												else
													edit.commit();
												sendBroadcast(i);
										}
									}).show();
				}
			} else {
				// Same as tapping row 0, except that the main preferences' "folderName" keeps its
				// previous value.
				int pos = 0;
				Utils.isAllSelected = false;
				adapter.setSelectedItem(gridArray.get(pos));
				final Intent it = new Intent("OUT_KEYBOARD_THEME_CHANGED");
				it.putExtra("isOnline", true);
				it.putExtra("position", pos);
				it.putExtra("textColorCode", textColors[pos]);
				it.putExtra("swipeColorCode", swipeColors[pos]);
				it.putExtra("selectedTheme",
						gridArray.get(pos).replace("file:///android_asset/", ""));
				it.putExtra("folderName", getPackageName());
				it.putExtra("folderPosition", 0);
				Utils.selectedTheme = gridArray.get(pos).replace(
						"file:///android_asset/", "");
				edit.putString("selectedTheme", Utils.selectedTheme);
				edit.commit();
				if (!Utils.prefs.getBoolean("isPhotoSet", false)
						&& !Utils.prefs.getBoolean("isLandScapePhotoSet", false)) {
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);
					it.putExtra("photochange", true);
					if (Utils.isUpHoneycomb)
						edit.apply();
					else
						edit.commit();
					sendBroadcast(it);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
												it.putExtra("photochange", true);
												edit.putBoolean("isPhotoSet",
														false);
												edit.putBoolean(
														"isLandScapePhotoSet",
														false);
												if (Utils.isUpHoneycomb)
													edit.apply();
												else
													edit.commit();
												sendBroadcast(it);
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
												it.putExtra("photochange", false);

												if (Utils.isUpHoneycomb)
													edit.apply();
												else
													edit.commit();
												sendBroadcast(it);

										}
									}).show();
				}
			}

			// Runs right after the broadcast is sent or the dialog is shown, so it does not wait
			// for the user's Yes or No.
			localEdit.putBoolean("staticTheme", false);
			localEdit.putString("folderName", "file:///android_asset/album_icon.png");
			Utils.tmpFolderName ="file:///android_asset/album_icon.png";
			localEdit.commit();

		}
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
