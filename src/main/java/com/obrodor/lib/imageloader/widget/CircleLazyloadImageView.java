/*
 * Shows images in circular form: requested URLs get a circle=true query parameter before loading.
 * The default image is decoded from a resource, cropped into a circle once, and kept until the
 * view is detached. While no circular default is held, a transparent drawable is shown instead.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obrodor.lib.C;
import com.obrodor.utils.CircleBitmapMaker;

/**
 * 这个view会请求圆形的bitmap进行显示.
 */
public class CircleLazyloadImageView extends BasicLazyLoadImageView {

	/**
	 * One Paint shared by every instance, created once in the static block with bitmap filtering
	 * enabled.
	 */
	static Paint sBitmapPaint = null;
	static {
		sBitmapPaint = new Paint();
		sBitmapPaint.setFilterBitmap(true);
	}

	/*
	 * 内部的缺省bitmap需要自己处理成圆形的
	 */
	Bitmap mDefaultBitmap = null;

	public CircleLazyloadImageView(Context context) {
		super(context);
	}

	public CircleLazyloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestDisplayUrlWithCircle(final String url) {
		if (TextUtils.isEmpty(url)) {
			useDefaultBitmap();
			return;
		} else {
			Uri uri = Uri.parse(url);
			Builder builder = uri.buildUpon();
			builder.appendQueryParameter("circle", "true");
			requestDisplayURL(builder.toString());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After recycling, mDefaultBitmap is null, so the next setDefaultResource rebuilds the
		// circle even for the same resource id.
		if (mDefaultBitmap != null) {
			mDefaultBitmap.recycle();
			mDefaultBitmap = null;
		}
		
	}
	@Override
	public void setDefaultResource(int resid) {
		// Decoding only when the resource changes or no circular copy is held avoids rebuilding
		// the circular copy on every call.
		if (mDefaultResource != resid || mDefaultBitmap == null) {
			mDefaultResource=resid;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
			Bitmap circleBitmap = CircleBitmapMaker.getCircleBitmap(C.get(),
					bitmap);
			// The decoded source is recycled once the circular copy exists, and the old circle is
			// recycled only after the new one is built.
			bitmap.recycle();
			if (mDefaultBitmap != null) {
				mDefaultBitmap.recycle();
			}
			
			mDefaultBitmap=circleBitmap;
		}
		
	}

	@Override
	public void useDefaultBitmap() {
		if (mDefaultBitmap != null) {
			setImageBitmap(mDefaultBitmap);
			
		} else {
			
			setImageDrawable(new ColorDrawable(Color.TRANSPARENT),null);
		}
	}
	

}
