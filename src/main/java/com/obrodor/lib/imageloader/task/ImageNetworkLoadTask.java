/*
 * Loads a URL's bitmap by passing the URL to NetworkFetchUtils.fetch and returning its result
 * unchanged.
 */
package com.obrodor.lib.imageloader.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obrodor.lib.imageloader.ImageLoadTask;
import com.obrodor.lib.imageloader.NetworkFetchUtils;

public class ImageNetworkLoadTask extends ImageLoadTask {

public	ImageNetworkLoadTask(Handler handler, String url) {
		super(handler, url);
	}

@Override
protected Bitmap load(String url) {
	Bitmap bitmap = NetworkFetchUtils.fetch(url);
	
	return bitmap;
}

}
