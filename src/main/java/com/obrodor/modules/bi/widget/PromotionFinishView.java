/*
 * Draws a stack of up to three slanted segments sized from scores, with a value axis, grid lines,
 * score texts and name labels. All positions come from a 720-pixel-wide design scaled to the
 * screen width. The constructor reads that scale and runs computeBars once, turning the first
 * three scores into each segment's vertical extent (barWidths) and horizontal slant (barHeights).
 * onDraw reads only those arrays, the scores and alpha. startAnimation ramps alpha from
 * transparent to opaque over 1.5 seconds, redrawing on each frame.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obrodor.R;
import com.obrodor.utils.ViewUtils;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.bean.PromotionTimeTopNames;
import com.nineoldandroids.animation.ValueAnimator;

import java.math.BigDecimal;
import java.util.List;

public class PromotionFinishView extends View {

//===============================UI=======================

    private static final int designWidth = 720;

    /**
     * Design-pixel x of the lowest segment's left end. Every design value here is multiplied by
     * scale before drawing.
     */
    private static final int barStartX = 130;

    /**
     * Together with barHeightBase this gives the 430/380 slope, which converts a segment's
     * vertical extent into its horizontal slant and, for text placement, back again.
     */
    private static final int barMaxWidth = 430;

    private static final int barHeightBase = 380;

    private static final int gap = 10;

    private static final float barSpacing = 11.3f;

    /**
     * Only three items are read and three segments drawn; scores, barWidths and barHeights are
     * sized to match.
     */
    private static final int segmentCount = 3;


    /**
     * Distance from barStartX to the right edge that all segments share.
     */
    public static final int barWidth = 430;


    public float scale;

    /**
     * A quarter of total: the value step between the five axis labels.
     */
    private float average;

    private float labelStep;

    /**
     * Plain RGB with no alpha byte. The animated alpha is added before painting, so nothing shows
     * until the animation starts.
     */
    private static final int[] fillColors = {0xB5B2FF, 0x2FDE75, 0xFA8F8F};

    private static final int[] strokeColors = {0x6763C8, 0x15B053, 0xDF6060};

//===============================================

    private float lineWidth;

    private int total = 0;

    /**
     * Alpha already shifted into the top byte. Adding it to an RGB colour yields an ARGB colour.
     */
    private int alpha = 0;

//=================================DATA==================
    private List<PromotionTimeTopNames> items;

    /**
     * onDraw reads indices 0 to 3, so this list must hold at least four names.
     */
    private List<String> names;
    private int[] scores = new int[3];
    private float[] barWidths = new float[3];

    private float[] barHeights = new float[3];

//====================================================


    public PromotionFinishView(Context context, List<PromotionTimeTopNames> items,List<String> names) {

        super(context);
        this.items = items;
        this.names = names;
        readScale(context);
        computeBars();

    }

    /**
     * Screen width relative to the design width.
     * @param context
     */
    private void readScale(Context context) {
        scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
    }


    /**
     * If no score is lower than the one before, each segment's vertical extent is its share of
     * total across 360 design pixels; otherwise all three get an equal third. At scale 1, scores
     * 10, 20, 30 give total 60, extents 60, 120 and 180, slants about 67.9, 135.8 and 203.7, and
     * average 15. Scores 30, 20, 10 give 120 each.
     */
    private void computeBars() {
        int decrease = 0;
        int last = 0;

        for (int i = 0; i < items.size(); i++) {
            if(i == segmentCount)break;
            PromotionTimeTopNames item = items.get(i);
            BigDecimal bigDecimal = new BigDecimal(item.score);
            scores[i] = bigDecimal.intValue();
            if (last > scores[i]) {
                decrease = 1;
            }
            last = scores[i];
            total += scores[i];
        }

        this.average = total / 4f;
        labelStep = 95 * scale;//y label step
        // Grid-line length per axis step at the segments' slope: 95 * 430 / 380, about 107.5 at
        // scale 1.
        lineWidth = labelStep * barMaxWidth / barHeightBase;
        if (decrease != 0) {
            for (int i = 0; i < segmentCount; i++) {
                barWidths[i] = (360 * scale) / segmentCount;
                barHeights[i] = barWidths[i] * barMaxWidth / barHeightBase;
            }
        } else {
            for (int i = 0; i < segmentCount; i++) {
                barWidths[i] = (360 * scale) * scores[i] / total;
                barHeights[i] = barWidths[i] * barMaxWidth / barHeightBase;
            }
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Segments are painted first so the texts land on top. There are five axis labels, from 0
        // up to total, and four name labels.
        for (int i = 0; i < segmentCount; i++) {
            drawBar(canvas, i);
        }
        for (int i = 0; i < 5; i++) {
            drawScoreLabel(canvas, i);
        }

        for (int i = 0; i < 4; i++) {
            drawNameLabel(canvas, i);
        }

    }


    public void startAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(1500);

        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Fraction 1 gives 255 * 0x01000000 = 0xFF000000. The int wraps negative, but as
                // an ARGB value that is fully opaque.
                alpha = (int) (fraction * 255) * 0x01000000;
                // Schedules a redraw for the next frame, so onDraw picks up the new alpha.
                ViewCompat.postInvalidateOnAnimation(PromotionFinishView.this);

            }
        });
        anim.start();
    }

    private void drawBar(Canvas canvas, int i) {

        float startX = barStartX * scale;

        float startY = (410) * scale;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColors[i] + alpha);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();

        float s = startX;
        int j = i;
        // each earlier bar shifts this one up and to the right
        while (j > 0) {
            // With the earlier example at scale 1, segment 2 starts at y 410 - 60 - 10 - 120 - 10
            // = 210 and x 130 + 67.9 + 11.3 + 135.8 + 11.3 = 356.3.
            startY = startY - barWidths[--j] - gap * scale;
            s = s + barHeights[j] + barSpacing * scale;
        }

        float e = startX + barWidth * scale;


        float topY = startY - barWidths[i];
        float topX = barHeights[i] + s;


        // Traces a trapezoid: a flat bottom from s to the shared right edge e, a vertical right
        // side, and a top starting at topX, so the left side slopes by this segment's slant.
        path.moveTo(s, startY);
        path.lineTo(e, startY);
        path.lineTo(e, topY);
        path.lineTo(topX, topY);
        path.lineTo(s, startY);

        canvas.drawPath(path, paint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Tools.dip2px(getContext(), 1.5f));
        paint.setColor(strokeColors[i] + alpha);
        canvas.drawPath(path, paint);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32 * scale);
        paint.setColor(0xffffffff);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        String text = String.valueOf(scores[i]) + getResources().getString(R.string.year_suffix);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = paint.measureText(text);

        // Centres the score text at design x 530 and at the segment's vertical middle.
        float tx = 530 * scale - textWidth / 2f;
        float ty = (startY + topY) / 2;
        if (i == 2) {//top txt

            float height = ViewUtils.getFontHeight(32 * scale);
            float x = textWidth + 60 * scale;
            // For the top segment, the horizontal room the text needs (its width plus 60 design
            // pixels) is turned into a vertical distance down the slope. If that exceeds half the
            // segment, the text moves down to where the segment is wide enough. It is then clamped
            // to stay one gap above the segment's bottom.
            x = x * barHeightBase / barMaxWidth;

            //y
            if (x > barWidths[i] / 2 - height / 2) {
                ty = topY + x + height / 2;
            }

            if (ty + height / 2 >= startY) {
                ty = startY - gap * scale - height / 2;
            }

        }

        // Converts the centre point computed above into a drawText baseline origin, using the
        // glyph bounds.
        tx = tx - (bounds.left + bounds.right) / 2;
        ty = ty - (bounds.top + bounds.bottom) / 2;

        canvas.drawText(text, tx, ty, paint);
    }


    // y-axis value label and its grid line
    private void drawScoreLabel(Canvas canvas, int i) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xa3a3a3 + alpha);

        paint.setTextSize(20 * scale);
        Rect bounds = new Rect();

        // Label i shows average * i truncated, for example 0, 15, 30 and 45 when total is 60. The
        // top label prints total itself rather than the product.
        int v = (int) (average * i);
        String text = String.valueOf(i == 4 ? total : v);
        paint.getTextBounds(text, 0, text.length(), bounds);

        float tx = 80 * scale;

        // Labels climb by labelStep from design y 410, which is also the bottom of the lowest
        // segment.
        float ty = (410 * scale - labelStep * i);

        tx = tx - (bounds.left + bounds.right) / 2;
        canvas.drawText(text, tx, ty - (bounds.top + bounds.bottom) / 2, paint);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xe5e5e5 + alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Tools.dip2px(getContext(), 1));

        float lineStartX = 105 * scale;
        // No line is drawn at the baseline. Each higher line is longer, following the staircase
        // slope from x 105.
        if (i > 0) canvas.drawLine(lineStartX, ty, lineStartX + lineWidth * i, ty, paint);

    }

    private void drawNameLabel(Canvas canvas, int i) {

        String text = names.get(i);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xa3a3a3 + alpha);
        paint.setTextSize(28 * scale);


        float tx = 580 * scale;
        final float width = paint.measureText(text);
        final float height = ViewUtils.getFontHeight(28 * scale);
        // Adding half the width here and subtracting the bounds centre below roughly cancel out,
        // leaving the text's left edge near design x 580.
        tx = tx + width / 2;
        float ty = 410 * scale;

        // Name i sits at the bottom of segment i, found by the same upward walk as drawBar. Name 3
        // falls above the top segment and is pulled down by two gaps.
        int j = i;
        while (j > 0) {
            ty = ty - barWidths[--j] - gap * scale;
        }

        if (i == 3) {
            ty = ty + gap * 2 * scale;
        }

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        tx = tx - (bounds.left + bounds.right) / 2;
        // Lifts the text above that line, using the font height and the glyph bounds.
        ty = ty - height / 2 - (bounds.bottom + bounds.top);
        canvas.drawText(text, tx, ty, paint);

    }


}
