package com.evvoro.myphotokeyboard.paris;

import android.content.Context;

import java.io.File;

/**
 * Image files in the app's cache folder, one file a key, named by the key's hash code.
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public File getFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
