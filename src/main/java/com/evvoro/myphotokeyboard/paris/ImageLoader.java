package com.evvoro.myphotokeyboard.paris;

import android.content.Context;

/**
 * Image loader of the offline grid; the grid's rows load through Picasso, MasterAppImageLoader
 * and BitmapWorkerTask instead.
 */
public class ImageLoader {
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
