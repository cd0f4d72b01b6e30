/*
 * Loads a URL's bitmap from the disk cache, and records its progress as complete first because no
 * transfer takes place.
 */
package com.obrodor.lib.imageloader.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obrodor.lib.imageloader.DiskCacheUtils;
import com.obrodor.lib.imageloader.ImageLoadTask;
import com.obrodor.lib.imageloader.ProgressRecorder;

public class ImageDiskLoadTask extends ImageLoadTask {

	public ImageDiskLoadTask(Handler handler, String url) {
		super(handler, url);
	}

	@Override
	protected Bitmap load(String url) {
		// Recorded unconditionally, even when the cache holds no entry for the URL.
		ProgressRecorder.getInstance().setProgress(url, 1.0F);
		return DiskCacheUtils.getBitmap(url);
	}

}
