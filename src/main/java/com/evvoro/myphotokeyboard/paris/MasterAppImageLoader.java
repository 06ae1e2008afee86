package com.evvoro.myphotokeyboard.paris;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the album icons of the keyboard app, read from its assets "albums/NAME.png".
 */
public class MasterAppImageLoader {
	Context context;
	String packName;

	public MasterAppImageLoader(Context context, String packName) {
		this.context = context;
		this.packName = packName;
	}

	public void DisplayImage(String name, ImageView imageView) {
		displayAsset(context, packName, "albums/" + name + ".png", imageView);
	}

	/**
	 * Decodes the asset at assetPath of the package packName into the view.
	 */
	public static void displayAsset(Context context, String packName, String assetPath, ImageView imageView) {
		try {
			InputStream in = context.getPackageManager().getResourcesForApplication(packName)
					.getAssets().open(assetPath);
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
