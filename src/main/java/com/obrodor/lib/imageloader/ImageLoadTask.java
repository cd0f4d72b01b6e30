/*
 * A subclass supplies load(). run() calls it on whatever thread runs the task and hands the result
 * to the handler, whose own thread then handles the message.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * One image load, run off the main thread: run() loads the URL and sends the bitmap (null when
 * the load failed) to the handler as the message's obj, with the URL in its data under "url".
 */
public abstract class ImageLoadTask implements Runnable {

	private final Handler mHandler;
	private final String mUrl;

	public ImageLoadTask(Handler handler, String url) {
		mHandler = handler;
		mUrl = url;
	}

	protected abstract Bitmap load(String url);

	@Override
	public void run() {
		// what is 0 for every message, so receivers tell loads apart by the "url" entry, not by
		// what.
		Message msg = mHandler.obtainMessage(0, load(mUrl));
		// getData creates the message's Bundle when it has none, so the URL can be added directly.
		msg.getData().putString("url", mUrl);
		msg.sendToTarget();
	}
}
