/*
 * A process-wide LruCache of bitmaps keyed by URL. The single instance is created when the class
 * loads, and getInstance is the only way to reach it.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The image loader's memory cache: the last 32 bitmaps loaded, by URL (BasicLazyLoadImageView
 * keeps what it loads here).
 */
public class MemoryCache extends LruCache<String, Bitmap> {

	private static final MemoryCache sInstance = new MemoryCache();

	private MemoryCache() {
		// LruCache counts each entry as 1 unless sizeOf is overridden, so 32 is an entry count,
		// not bytes. The 33rd put evicts the least recently used bitmap.
		super(32);
	}

	public static MemoryCache getInstance() {
		return sInstance;
	}

	/**
	 * The cached bitmap of the URL; null when it is not cached or there is no URL.
	 */
	public Bitmap getBitmap(String url) {
		// The null check is needed because LruCache.get throws on a null key.
		return url == null ? null : get(url);
	}
}
