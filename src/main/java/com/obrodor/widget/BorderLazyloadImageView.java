/*
 * Rounds the corners of every bitmap set on this lazy-loading image view before handing it to the
 * base class. A mask is drawn as a light grey rounded rectangle with 3dp corner radii, offset by
 * one pixel into a transparent canvas the size of the image. The source image is then drawn over
 * it with SRC_IN, so only the pixels inside the mask keep their content.
 */
package com.obrodor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.obrodor.lib.utils.Tools;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;

public class BorderLazyloadImageView extends BasicLazyLoadImageView {

	public BorderLazyloadImageView(Context context) {
		super(context);
	}

	public BorderLazyloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap, String imgurl) {
		// A null or recycled bitmap yields null here, and that null is passed on to the base
		// class.
		Bitmap rounded = applyRoundedBorder(getContext(), bitmap);
		super.setImageBitmap(rounded, imgurl);
	}
	
	
	/**
	 * Clips the bitmap to a rounded rectangle mask drawn one pixel in from the
	 * top left corner.
	 * 
	 * @return the clipped bitmap, or null if the source is null or recycled
	 */
	private static Bitmap applyRoundedBorder(Context context, Bitmap bitmap) {
		Bitmap output = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Bitmap border = createBorderBackground(context, bitmap.getWidth(), bitmap.getHeight());
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
			
			// The mask is two pixels smaller and drawn at (1,1), so a 100x80 image keeps pixels
			// only from (1,1) to (99,79), leaving a one-pixel transparent edge.
			canvas.drawBitmap(border, 1, 1, paint);
			// SRC_IN keeps source pixels only where the mask already has alpha, taking the image's
			// colours rather than the grey.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			paint.setXfermode(null);
			
			// The mask is only needed for this compositing step, so it is recycled once drawn.
			border.recycle();
		}
		return output;
	}

	private static Bitmap createBorderBackground(Context context, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(0xffe5e5e5);
		canvas.drawRoundRect(new RectF(0, 0, width-2, height-2), Tools.dip2px(context, 3.0F), Tools.dip2px(context, 3.0F), paint);
		return bitmap;
	}
}
