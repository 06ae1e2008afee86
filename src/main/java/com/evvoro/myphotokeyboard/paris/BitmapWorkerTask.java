/*
 * Loads a thumbnail for one installed theme package off the UI thread and sets it on an ImageView
 * if that view still exists. doInBackground tries the memory cache first, then a file from
 * FileCache under the same key, and last the package's own "album_icon" drawable, which is then
 * put in the memory cache. The view is held weakly so a finished task does not keep a
 * scrolled-away row alive, and onPostExecute is the only step that touches it.
 */
package com.evvoro.myphotokeyboard.paris;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	Context c;
	FileCache fileCache;
	MemoryCache memoryCache = new MemoryCache();
	PackageManager pmanager;
	Resources res;
	private final WeakReference<ImageView> imageViewReference;
	private String data="";
	public BitmapWorkerTask(Context c,ImageView imageView) {
		this.c=c;
		fileCache=new FileCache(c);
		this.pmanager=c.getPackageManager();
		imageViewReference = new WeakReference<ImageView>(imageView);
	
	}

	// Decode image in background.
	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument is used; it is both the cache key and the package name.
		data = params[0];
		Bitmap b = memoryCache.get(data);

		if (b != null) {
			Log.d("main", ""+data+"   Load from cache");
		} else {
			File f = fileCache.getFile(data);
			b = decodeFile(f);
			if (b != null) {
		
				Log.d("main", ""+data+"   Load from filecache");
			} else {
				b = decodeBitmapOtherApp(c.getResources(),data, 100, 100);
			}

		}
		return b;
	}

	// Loads the "album_icon" drawable from the installed theme package.
	private Bitmap decodeBitmapOtherApp(Resources resources, String packName,
			int width, int height) {
		Bitmap bmp = null;
		try {
			res = pmanager.getResourcesForApplication(packName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The package is not installed: there is nothing to draw.
			return null;
		}

		// getIdentifier gives 0 when the package has no such drawable; getDrawable then throws
		// Resources.NotFoundException, which is caught below, so the result is null.
		int mDrawableResID = res.getIdentifier("album_icon", "drawable",
				packName);
		try {

			Drawable myDrawable;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				myDrawable = res.getDrawable(mDrawableResID, c.getTheme());
			} else {
				myDrawable = res.getDrawable(mDrawableResID);
			}
			// A drawable that is not a BitmapDrawable, such as a shape or vector, throws
			// ClassCastException here and also ends in null.
			bmp = ((BitmapDrawable) myDrawable).getBitmap();
			memoryCache.put(packName, bmp);

		} catch (Throwable ex) {
			ex.printStackTrace();
			Log.d("main", "ex: " + ex);
			// After running out of memory, dropping every cached bitmap gives later loads room.
			if (ex instanceof OutOfMemoryError) {

				memoryCache.clear();
			}
			bmp = null;
		}
		return bmp;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null bitmap leaves whatever the view already shows.
		if (imageViewReference != null && bitmap != null) {
			final ImageView imageView = imageViewReference.get();

			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public void clearCache(){
		memoryCache.clear();
		fileCache.clear();
	}
	
	private Bitmap decodeFile(File f) {
		try {
			Bitmap b = null;
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the width and height, without allocating pixels.
			o.inJustDecodeBounds = true;

			// Worked: a 300×200 image halves once to 150×100 with scale 2; halving again would
			// give a height of 50, below 70, so the loop stops and the image decodes at 150×100.
			final int REQUIRED_SIZE = 70;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

			return b;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file returns null without a trace, so doInBackground falls back to the package
		// drawable.
		return null;
	}
}
