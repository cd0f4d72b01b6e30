/*
 * Draws a three-column percentage bar chart straight onto the canvas, with an optional
 * speech-bubble label over one column. The constructor stores the values, label text and label
 * column, then init derives every pixel size from the screen width against a 720-pixel baseline
 * and sets the chart ceiling from the second value. onDraw draws columns 0 to 2 through
 * drawColumn, then drawHitname when the label text is non-empty and its index is non-negative;
 * both read the same derived sizes. startAnimation fades the whole view in.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obrodor.R;
import com.obrodor.lib.utils.Tools;
import com.nineoldandroids.animation.ObjectAnimator;

public class MajorFinishView extends View {
    private static final int DEFAULT_COLUMN_WIDTH = 154;
    private static final int DEFAULT_COLUMN_MARGIN = 55;
    private static final int DEFAULT_LABEL_HEIGHT = 80;
    /**
     * Per-column colours indexed 0 to 2: FCOLORS fills the bar and tints its percentage text,
     * BORDERS outlines the bar, and BCOLORS with B_BORDERS paint the offset backdrop behind it.
     */
    private static final int[] FCOLORS = {0xffff9a57, 0xff2fde75, 0xfffa8f8f};
    private static final int[] BORDERS = {0xffe27732, 0xff15b053, 0xffdf6060};
    private static final int[] BCOLORS = {0xfffff3eb, 0xffedfff5, 0xffffecf2};
    private static final int[] B_BORDERS = {0xfffcd4bb, 0xffc4e6d5, 0xfff3d0d6};
    private int mLeft;
    private int mTop;
    private int mCoulmnWidth;
    private int mMaxHtight;
    private int mDelta;
    private static final int DEFAULT_MAX_LENGTH = 250;
    private static final int DEFAULT_LEFT_MARGIN = 60;
    private int[] mDatas;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mHitName;
    private float mHeightScale;
    private float mWidthScale;
    private int mMax;
    private int mWidth;
    private int mHitPosition;

    /**
     * datas needs at least two values because init reads the second; a non-negative hitPosition
     * with a non-empty hitName must also index datas, since drawHitname reads that entry.
     */
    public MajorFinishView(Context context, int[] datas, String hitName, int hitPosition) {
        super(context);
        this.mDatas = datas;
        this.mHitName = hitName;
        this.mHitPosition = hitPosition;
        init(context);
    }

    /**
     * Fades the chart in over 1.5 s, as PromotionFinishView does.
     */
    public void startAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void init(Context context) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
        // Sizes scale by screen width only; on a 1080-pixel-wide screen the factor is 1.5, giving
        // a 231-pixel column, a 375-pixel maximum bar and a 21-pixel backdrop offset.
        mWidthScale = mScreenWidth / 720f;
        mHeightScale = mScreenHeight / 1280f;
        mWidth = mScreenWidth - Tools.dip2px(context, 5) * 2;
        // The ceiling is the next multiple of 5 strictly above the second value, so that value
        // never reaches full height: 42 gives (8 + 1) * 5 = 45, and 40 also gives 45.
        mMax = (mDatas[1] / 5 + 1) * 5;
        mCoulmnWidth = (int) (mWidthScale * DEFAULT_COLUMN_WIDTH);
        mMaxHtight = (int) (mWidthScale * DEFAULT_MAX_LENGTH);
        mLeft = (int) (mWidthScale * DEFAULT_LEFT_MARGIN);
        mDelta = (int) (mWidthScale * 14);
        mTop = (int) (mWidthScale * DEFAULT_LABEL_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 3; i++) {
            drawColumn(canvas, i);
        }
        if (!TextUtils.isEmpty(mHitName) && mHitPosition >= 0) {
            drawHitname(canvas);
        }
    }

    private void drawColumn(Canvas canvas, int i) {
        // Bar height is value * maxHeight / ceiling in integer arithmetic; with ceiling 45 and a
        // 375-pixel maximum, 30 gives 250. Columns without data keep height 0.
        int p = 0;
        if (i < mDatas.length) {
            p = (mDatas[i] * mMaxHtight) / mMax;
        }
        int top = mTop + mMaxHtight - p;
        // Column i starts after i steps of one column width plus a scaled 55-pixel gap; at scale
        // 1.5 column 1 starts at 90 + (231 + 82.5) = 403.5, truncated to 403.
        int left = (int) (mLeft + (mCoulmnWidth + mWidthScale * DEFAULT_COLUMN_MARGIN) * i);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(BCOLORS[i]);
        bgPaint.setStyle(Paint.Style.FILL);
        // The backdrop is the bar's rectangle shifted mDelta right and up, reaching the baseline;
        // it is drawn first so the bar covers the overlap, and it is drawn even for columns with
        // no data.
        Rect bgRect = new Rect(mDelta + left, top - mDelta, mDelta + left + mCoulmnWidth, mTop + mMaxHtight);
        canvas.drawRect(bgRect, bgPaint);
        Paint bgBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgBorderPaint.setColor(B_BORDERS[i]);
        bgBorderPaint.setStyle(Paint.Style.STROKE);
        bgBorderPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        canvas.drawLine(mDelta + left, top, mDelta + left, top - mDelta, bgBorderPaint);
        canvas.drawLine(mDelta + left, top - mDelta, mDelta + left + mCoulmnWidth, top - mDelta, bgBorderPaint);
        canvas.drawLine(mDelta + left + mCoulmnWidth, top - mDelta, mDelta + left + mCoulmnWidth, mTop + mMaxHtight, bgBorderPaint);
        // Columns past the data get only the empty backdrop; zero values also skip the bar and the
        // label.
        if (i >= mDatas.length) {
            return;
        }
        if (mDatas[i] > 0) {
            Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fgPaint.setColor(FCOLORS[i]);
            fgPaint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect(left, top, left + mCoulmnWidth, mTop + mMaxHtight);
            canvas.drawRect(rect, fgPaint);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(BORDERS[i]);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
            canvas.drawLine(left, mTop + mMaxHtight, left, top, borderPaint);
            canvas.drawLine(left, top, left + mCoulmnWidth, top, borderPaint);
            canvas.drawLine(left + mCoulmnWidth, top, left + mCoulmnWidth, mTop + mMaxHtight, borderPaint);
            String text = String.valueOf(mDatas[i]) + "%";
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(28 * mWidthScale);
            textPaint.setColor(FCOLORS[i]);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            Rect rec = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rec);
            // Centres the text over the bar plus its backdrop offset and on a point 40 scaled
            // pixels below the baseline, subtracting the bounds' midpoint because drawText
            // positions by the text baseline.
            canvas.drawText(text, (left + mCoulmnWidth + left + mDelta) / 2 - (rec.left + rec.right) / 2, mTop + mMaxHtight + mWidthScale * 40 - (rec.top + rec.bottom) / 2, textPaint);
        }
    }

    private void drawHitname(Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(28 * mWidthScale);
        textPaint.setColor(this.getResources().getColor(R.color.text_color_gray));
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xffffffff);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xffc8c8c8);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        float left = mLeft + (mCoulmnWidth + mWidthScale * DEFAULT_COLUMN_MARGIN) * mHitPosition;
        // The integer division runs before the float conversion, as in drawColumn; the tip sits 10
        // scaled pixels above the backdrop's top edge.
        float p = (mDatas[mHitPosition] * mMaxHtight) / mMax;
        float top = mMaxHtight + mTop - p - mDelta - 10 * mWidthScale;
        float ax, ay, bx, by, cx, cy, dx, dy, ex, ey, fx, fy, gx, gy;
        // a is the pointer tip, b and g the pointer's base 13 scaled pixels to each side and
        // above, c and f the box's lower corners, d and e its upper corners 50 scaled pixels
        // higher; the box is the text width plus 40 scaled pixels, centred on the tip.
        float width = textPaint.measureText(mHitName);
        ax = (mCoulmnWidth + left + mDelta + left) / 2;
        ay = top;
        bx = ax + 13 * mWidthScale;
        by = ay - 13 * mWidthScale;
        cx = ax + (width + 40 * mWidthScale) / 2;
        cy = by;
        // Keeps the box 10 pixels inside the usable width; the left clamp below runs second, so
        // when the box is wider than the space its left edge holds and the right side overflows.
        if (cx > mWidth - 10) {
            cx = mWidth - 10;
        }
        fx = cx - (width + 40 * mWidthScale);
        fy = cy;
        if (fx < 10) {
            fx = 10;
            cx = fx + (width + 40 * mWidthScale);
        }
        dx = cx;
        dy = cy - 50 * mWidthScale;
        ex = fx;
        ey = dy;
        gx = ax - 13 * mWidthScale;
        gy = fy;
        Path path = new Path();
        path.moveTo(ax, ay);
        path.lineTo(bx, by);
        path.lineTo(cx, cy);
        path.lineTo(dx, dy);
        path.lineTo(ex, ey);
        path.lineTo(fx, fy);
        path.lineTo(gx, gy);
        path.lineTo(ax, ay);
        canvas.drawPath(path, bgPaint);
        // The path is filled white first and stroked after, so the grey outline stays on top of
        // the fill.
        canvas.drawPath(path, borderPaint);
        Rect rect2 = new Rect();
        textPaint.getTextBounds(mHitName, 0, mHitName.length(), rect2);
        canvas.drawText(mHitName, (cx + fx) / 2 - (rect2.left + rect2.right) / 2, (cy + dy) / 2 - (rect2.top + rect2.bottom) / 2, textPaint);

    }

}
