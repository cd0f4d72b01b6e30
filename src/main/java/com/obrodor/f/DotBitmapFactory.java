/*
 * Turns dp sizes into pixels with the screen density, sizes the bitmap to fit exactly count dots
 * and their gaps, and draws each dot as a filled circle in one of two colours from the resources.
 */
package com.obrodor.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obrodor.R;

/**
 * Draws a row of page dots, the one at index in the current colour and the others dimmed. An
 * index outside 0..count-1 marks no dot.
 */
public class DotBitmapFactory {

    /** Dot diameter and the gap between two dots, in dp. */
    private static final float DOT_DP = 6f;
    private static final float GAP_DP = 6f;

    public static Bitmap createDotBitmap(float density, int count, int index, Context context) {
        // Rounds to the nearest pixel: density 1.5 gives 6 × 1.5 + 0.5 = 9.5, which becomes 9.
        int dot = (int) (DOT_DP * density + 0.5f);
        int gap = (int) (GAP_DP * density + 0.5f);
        // With density 2 and three dots: dot = gap = 12, so width = 3 × 12 + 2 × 12 = 60. With
        // count 0 the sum is -12, and Math.max keeps the bitmap 1 pixel wide.
        int width = Math.max(1, count * dot + (count - 1) * gap);
        Bitmap bitmap = Bitmap.createBitmap(width, dot, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int current = context.getResources().getColor(R.color.text_color_white);
        int other = context.getResources().getColor(R.color.text_color_gray2);
        float radius = dot / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? current : other);
            // Dot i is centred at i × (dot + gap) + radius; with dot = gap = 12, dot 2 sits at 2 ×
            // 24 + 6 = 54.
            canvas.drawCircle(i * (dot + gap) + radius, radius, radius, paint);
        }
        return bitmap;
    }
}
