/*
 * A process-wide map from URL to load fraction, written by NetworkFetchUtils on its download
 * threads. A ConcurrentHashMap lets those threads write at the same time without locks.
 */
package com.obrodor.lib.imageloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How far the load of each image URL has got, from 0 to 1; the loader threads write it.
 */
public class ProgressRecorder {

	private static final ProgressRecorder sInstance = new ProgressRecorder();

	private final Map<String, Float> mProgress = new ConcurrentHashMap<String, Float>();

	public static ProgressRecorder getInstance() {
		return sInstance;
	}

	public void setProgress(String url, float progress) {
		// Overwrites the previous value. ConcurrentHashMap refuses null keys, so url must not be
		// null.
		mProgress.put(url, progress);
	}
}
