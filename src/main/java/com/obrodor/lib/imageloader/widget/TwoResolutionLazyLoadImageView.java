/*
 * Shows a thumbnail and an original image for one item, both set through setBitmapUrl before any
 * request. requestBothUIFirst looks in the memory cache and then the disk cache, and starts loads
 * only for what it did not find. requestBoth always requests both URLs. setImageBitmapIfNeeds
 * accepts results for either URL but never lets a thumbnail replace the original once it is
 * current.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.obrodor.lib.imageloader.DiskCacheUtils;
import com.obrodor.lib.imageloader.MemoryCache;

/**
 * 两个resolution的view,有缩略图和大图.
 * 大图显示后,缩略图不会再覆盖大图.
 *
 */
public class TwoResolutionLazyLoadImageView extends BasicLazyLoadImageView {

	public String orignalUrl = null;
	public String thumbnailUrl = null;

	public TwoResolutionLazyLoadImageView(Context context) {
		super(context);

	}

	public TwoResolutionLazyLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void useDefaultBitmap() {
		// The transparent placeholder is skipped while the thumbnail is current, so a shown
		// thumbnail stays on screen.
		if (thumbnailUrl == null || !thumbnailUrl.equals(currentUrl)) {
			setImageDrawable(new ColorDrawable(Color.TRANSPARENT), null);
		}
	}

	public void setBitmapUrl(String orignalUrl, String thumbnailUrl) {
		this.orignalUrl = orignalUrl;
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * 获取缩略图
	 */
	public void requestThumbnail() {
		requestDisplayURL(thumbnailUrl);
	}

	public void requestOrignal() {
		requestDisplayURL(orignalUrl);
	}

	/**
	 * 先查内存缓存,再查磁盘缓存,都没有时才请求加载
	 */
	public void requestBothUIFirst() {
		if (thumbnailUrl == null && orignalUrl == null) {
			useDefaultBitmap();
			return;
		}
		// Lookup order is memory original, memory thumbnail, disk original, disk thumbnail. An
		// original hit ends the method, and a thumbnail hit still requests the original.
		Bitmap originalBitmap = MemoryCache.getInstance().getBitmap(orignalUrl);
		if (originalBitmap != null) {
			setImageBitmap(originalBitmap, orignalUrl);
			return;
		}

		Bitmap thumbBitmap = MemoryCache.getInstance().getBitmap(thumbnailUrl);
		if (thumbBitmap != null) {
			setImageBitmap(thumbBitmap, thumbnailUrl);
			requestDisplayURL(orignalUrl);
			return;
		}
		originalBitmap = DiskCacheUtils.getBitmap(orignalUrl);
		if (originalBitmap != null) {
			setImageBitmap(originalBitmap, orignalUrl);
			return;
		}
		thumbBitmap = DiskCacheUtils.getBitmap(thumbnailUrl);
		if (thumbBitmap != null) {
			setImageBitmap(thumbBitmap, thumbnailUrl);
			requestDisplayURL(orignalUrl);
			return;
		}
		// With nothing cached, both are requested, thumbnail first. A thumbnail result arriving
		// later cannot cover the original.
		requestDisplayURL(thumbnailUrl);
		requestDisplayURL(orignalUrl);

	}

	public void requestBoth() {
		if (thumbnailUrl == null && orignalUrl == null) {
			useDefaultBitmap();
			return;
		}
		requestDisplayURL(thumbnailUrl);
		requestDisplayURL(orignalUrl);
	}

	@Override
	public boolean setImageBitmapIfNeeds(Bitmap bitmap, String url) {
		boolean bRet = true;
		// url must be non-null, while either field may be null. For example, if the original is
		// current and a thumbnail result arrives, it is not displayed but true is still returned.
		if (url.equals(orignalUrl)) {
			setImageBitmap(bitmap, url);
		} else if (url.equals(thumbnailUrl)) {
			// 大图已显示时不再显示缩略图
			if (orignalUrl == null || !orignalUrl.equals(currentUrl))
				setImageBitmap(bitmap, url);
		} else {
			bRet = false;
		}
		return bRet;
	}

	@Override
	public boolean isUrlNeeded(String url) {
		// Only the two configured URLs count as needed, and any other result is rejected.
		boolean bRet = false;
		if (url.equals(orignalUrl)) {
			bRet = true;
		} else if (url.equals(thumbnailUrl)) {
			bRet = true;
		}
		return bRet;
	}

}
