/*
 * Sets a view's background to a drawable resource cropped at the centre to the screen's
 * height-to-width ratio. A too-wide image loses columns at both sides, and a too-tall one loses
 * rows at top and bottom.
 */
package com.obrodor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class FullScreenBitmapTools {

    /**
     * 加载图片:
     *
     * @param v
     * @param bg
     */
    public static void loadView(View v, int bg) {
        Bitmap bmp = BitmapFactory.decodeResource(v.getResources(), bg);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int screenW = v.getResources().getDisplayMetrics().widthPixels;
        int screenH = v.getResources().getDisplayMetrics().heightPixels;

        Bitmap ret = null;
        double vhRatio = (double) screenH / screenW;
        double bitmapRatio = (double) h / w;
        if (bitmapRatio < vhRatio) { // 需要对图片进行剪切, 截取两边
            // On a 1080 by 1920 screen the ratio is about 1.78. A 1000-pixel square image then
            // loses 437 columns, 218 of them on the left, leaving 563.
            int left = (int) (w - h / vhRatio);
            int offLeft = left / 2;
            ret = Bitmap.createBitmap(bmp, offLeft, 0, w - left, h);
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap came back.
            if (ret != bmp) {
                bmp.recycle();
            }
        } else if (bitmapRatio > vhRatio) { // 需要对图片进行剪切, 截取上下
            int higher = (int) (h - w * vhRatio);
            int offHigher = higher / 2;
            ret = Bitmap.createBitmap(bmp, 0, offHigher, w, h - higher);
            if (ret != bmp) {
                bmp.recycle();
            }
        } else {
            ret = bmp;
        }

        if (ret != null && !ret.isRecycled()) {
            v.setBackgroundDrawable(new BitmapDrawable(ret));

        }
    }

}
