/*
 * Measures text and views in pixels and reads the screen width from the application's display
 * metrics.
 */
package com.obrodor.utils;

import android.graphics.Paint;
import android.view.View;

import com.obrodor.lib.C;

public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Height in px of one line of text of the given size in px.
     */
    public static int getFontHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up; the
        // default typeface is assumed.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getScreenWidth() {
        return C.get().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width the view wants for its content.
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED lets the view size itself to its content without a parent limit; measure
        // replaces the view's earlier measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * The height the view wants for its content.
     */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * Width in px of the text drawn at the given size in px.
     */
    public static int measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Uses the default typeface, so text drawn in another typeface may differ; the width is
        // rounded up to whole pixels.
        return (int) Math.ceil(paint.measureText(text));
    }
}
