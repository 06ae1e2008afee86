package com.online;

import android.app.Activity;
import android.widget.ImageView;

import com.evvoro.myphotokeyboard.paris.MasterAppImageLoader;

/**
 * Shows an image from the assets of the named package.
 */
public class OnlineSubThemeImageLoader {
	Activity activity;
	String packName;

	public OnlineSubThemeImageLoader(Activity activity, String packName) {
		this.activity = activity;
		this.packName = packName;
	}

	public void DisplayImage(String assetPath, ImageView imageView) {
		MasterAppImageLoader.displayAsset(activity, packName, assetPath, imageView);
	}
}
