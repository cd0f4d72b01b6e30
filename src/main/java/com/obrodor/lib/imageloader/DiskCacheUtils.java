/*
 * Reads a cached image back from disk. The URL is mapped to its cache file through
 * FileUtils.getImageCache and, only when that file exists, it is decoded into a bitmap.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrodor.lib.utils.FileUtils;

import java.io.File;

/**
 * Images kept on disk, one file per URL (FileUtils.getImageCache); NetworkFetchUtils writes them.
 */
public class DiskCacheUtils {

	/**
	 * The bitmap stored for the URL; null when none is stored or there is no URL.
	 */
	public static Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		File file = FileUtils.getImageCache(url);
		// decodeFile also returns null when the file exists but can't be decoded as an image.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
