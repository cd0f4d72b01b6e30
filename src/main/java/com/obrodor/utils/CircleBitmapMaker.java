/*
 * Crops a bitmap to an oval, which is a circle for square input. A filled oval mask is drawn
 * first, then the source is drawn over it with SRC_IN, which keeps source pixels only where the
 * mask is opaque.
 */
package com.obrodor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CircleBitmapMaker {

    static Paint sBitmapPaint = new Paint();

    static {
        sBitmapPaint.setFilterBitmap(false);
    }

    public static Bitmap getCircleBitmap(Context context, Bitmap bitmap) {
        Bitmap dest = null;
        // A null or recycled source yields null.
        if (bitmap != null && !bitmap.isRecycled()) {
            dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap round = makeDst(bitmap.getWidth(), bitmap.getHeight());

            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(false);
            // The mask is offset by one pixel and its oval is two pixels smaller, leaving a thin
            // transparent edge.
            canvas.drawBitmap(round, 1, 1, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setXfermode(null);

            // The mask is only needed for this one draw.
            round.recycle();
        }
        return dest;
    }

    static Bitmap makeDst(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFCC44);
        c.drawOval(new RectF(0, 0, w - 2, h - 2), p);
        return bm;
    }


}
