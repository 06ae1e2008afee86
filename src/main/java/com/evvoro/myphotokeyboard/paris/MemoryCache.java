package com.evvoro.myphotokeyboard.paris;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by key, kept in memory until cleared.
 */
public class MemoryCache {
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String id) {
		return cache.get(id);
	}

	public void put(String id, Bitmap bitmap) {
		cache.put(id, bitmap);
	}

	public void clear() {
		cache.clear();
	}
}
