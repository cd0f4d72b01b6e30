/*
 * Draws a five-column percentage bar chart on a canvas, with a three-step scale on the left, a
 * percent label under each bar and an optional speech-bubble callout over the hit column. The
 * constructor stores the data and hit info, then init derives every size from the screen width
 * divided by 720, so the chart keeps its proportions on any width. onDraw paints the scale first,
 * then each column, then the callout. The first data value is the scale maximum, and all bar
 * heights are taken relative to it. startAnimation fades the whole view in.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obrodor.R;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.utils.ViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 公司BI分析页面绘制的柱状图控件，柱状图最大高度为420（按屏幕宽度缩放）
 */
public class CompanyFinishView extends View {

    /**
     * 柱状的颜色
     */
    private final static int[] FCOLORS = new int[]{0xffb5b2ff, 0xff2fde75, 0xfffa8f8f, 0xff71b4ff, 0xffff9a57};
    /**
     * Outline colors for the bars, matched by index to FCOLORS; drawCoulmn reads these five-entry
     * arrays for columns 0 to 4.
     */
    private final static int[] BORDERS = new int[]{0xff6763c8, 0xff15b053, 0xffdf6060, 0xff568ece, 0xffe27732};
    /**
     * 柱状背景的颜色
     */
    private final static int[] BCOLORS = new int[]{0xffeae8fd, 0xffedfff5, 0xffffecf2, 0xffeaf8ff, 0xfffff3eb};
    /**
     * Outline colors for the backing strips, matched by index to BCOLORS.
     */
    private final static int[] B_BORDERS = new int[]{0xffc7c7e1, 0xffc4e6d5, 0xfff3d0d6, 0xffcddcf1, 0xfffcd4bb};
    /**
     * Used only as the text size of the scale labels, 20 units before width scaling.
     */
    private final static int DEFAULT_MARGIN = 20;
    private final static int DEFAULT_COLUMN_WIDTH = 78;
    private final static int DEFAULT_MAX_HEIGHT = 420;
    /**
     * Left edge of column 0 in 720-wide units; each next column sits 98 units further right, so
     * column 4 starts at 528.
     */
    private final static int DEFAULT_MARGIN_LEFT = 136;

    private int mScreenHeight;
    private int mScreenWidth;

    private float mWidthScale;
    private float mHeightScale;
    /**
     * @param mDatas    传进来的数据
     * @param mWidth    控件的宽度
     * @param mMax      柱状中的最大值
     * @param mCoulmnWidth  每个柱状的宽度
     * @param mMaxHtight    柱状的最大高度
     */
    private int[] mDatas;
    private int mWidth;
    private int mMax;
    private int mCoulmnWidth;
    private int mMaxHtight;
    private String mHitName;
    private int mHitPosition;
    private int mLabelTextHeight;

    public CompanyFinishView(Context context, int[] datas, String hitName, int hitPosition) {

        super(context);
        this.mDatas = datas;
        this.mHitName = hitName;
        this.mHitPosition = hitPosition;
        L.i("mHitName: " + mHitName);
        L.i("mHitPosition: " + mHitPosition);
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

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives a scale of 1.5, so columns are 117 px wide and
        // bars at most 630 px tall.
        mWidthScale = mScreenWidth / 720.0f;
        mHeightScale = mScreenHeight / 1280.0f;

        // Screen width less Tools.dip2px(context, 5) on each side; drawHitName keeps the callout's
        // right edge inside it.
        mWidth = mScreenWidth - Tools.dip2px(context,5) * 2;
        // The first value is taken as the maximum, so datas must be non-empty and sorted with its
        // largest value first. A zero here draws every bar in drawCoulmn and drawHitName with zero
        // height.
        mMax = mDatas[0];
        mCoulmnWidth = (int)(DEFAULT_COLUMN_WIDTH * mWidthScale);
        mMaxHtight = (int)(DEFAULT_MAX_HEIGHT * mWidthScale);
        // Half of this value is the top offset of the chart area, which leaves room above the
        // tallest bar for the callout. The bar baseline is mMaxHtight plus that half.
        mLabelTextHeight = (int)(ViewUtils.getFontHeight(20 * mWidthScale) + 80 * 2 * mWidthScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // 先画刻度
        drawLabel(canvas);
        // Always five columns; indices past the data length get only an empty backing strip.
        for (int i = 0; i < 5; i++) {
            drawCoulmn(i, canvas);
        }

        // Drawn last so the callout lies over the bars beneath it.
        if (null != mHitName && mHitPosition >= 0) {
            drawHitName(canvas);
        }

    }


    private void drawLabel(Canvas canvas) {

        // The scale text is right-aligned 8 units left of leftX, and the tick marks run 30 units
        // to the right of it.
        int leftX = (int)(98 * mWidthScale);
        Paint labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);

        labelPaint.setColor(0xffa3a3a3);
        labelPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        labelPaint.setAntiAlias(true);

        String sMax = mMax + "%";
        // Integer division, so a maximum of 75 labels the middle tick 37%.
        String sMax2 = (mMax / 2) + "%";
        String sMin = "0%";

        // Tick marks only at the top (the maximum) and midway; the 0% label sits at the baseline
        // with no tick.
        canvas.drawLine(leftX, mLabelTextHeight / 2, leftX + 30 * mWidthScale, mLabelTextHeight / 2, labelPaint);
        canvas.drawLine(leftX, mLabelTextHeight / 2 + mMaxHtight / 2, leftX + 30 * mWidthScale, mLabelTextHeight / 2 + mMaxHtight / 2, labelPaint);

        labelPaint.setTextSize(DEFAULT_MARGIN * mWidthScale);
        Rect bound = new Rect();
        labelPaint.getTextBounds(sMax, 0, sMax.length(), bound);

        // All three labels are centered vertically with the bounds of sMax; subtracting each
        // label's width makes every label end at the same x.
        canvas.drawText(sMax, leftX - 8 * mWidthScale - (bound.left + bound.right), mLabelTextHeight / 2 - (bound.bottom + bound.top) / 2, labelPaint);
        canvas.drawText(sMax2, leftX - 8 * mWidthScale - labelPaint.measureText(sMax2), mLabelTextHeight / 2 + mMaxHtight / 2 - (bound.bottom + bound.top) / 2, labelPaint);
        canvas.drawText(sMin, leftX - 8 * mWidthScale - labelPaint.measureText(sMin), mLabelTextHeight / 2 + mMaxHtight - (bound.bottom + bound.top) / 2, labelPaint);
    }
    private void drawCoulmn(int i, Canvas canvas) {

        // Example: column 2 starts at 136 + 196 = 332 units, which is 498 px on a 1.5 scale.
        int leftX = (int)((DEFAULT_MARGIN_LEFT + i * 98) * mWidthScale);
        int coulmnHeight = 0;
        if (i < mDatas.length) {
            // Integer math relative to mMax: a value of 30 with mMax 60 and mMaxHtight 630 gives
            // 315 px.
            coulmnHeight = mMax == 0 ? 0 : (mDatas[i] * mMaxHtight / mMax);
        }
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(BCOLORS[i]);
        // The backing strip sits 8 units right of the bar and rises 6 units above it, so it shows
        // as an offset edge on the top and right.
        int left = (int)(leftX + 8 * mWidthScale);
        int top = (int)(mMaxHtight - coulmnHeight - 6 * mWidthScale + mLabelTextHeight / 2);
        int right = left + mCoulmnWidth;
        int bottom = mMaxHtight + mLabelTextHeight / 2;
        Rect rect = new Rect(left, top, right, bottom);
        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(B_BORDERS[i]);
        rectPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        canvas.drawRect(rect, borderPaint);
        // Only the first 6 units of the backing's left edge are outlined, the part above the bar;
        // the bar covers the rest.
        canvas.drawLine(left, top, left, top + 6 * mWidthScale, rectPaint);
        canvas.drawLine(left, top, left + mCoulmnWidth, top, rectPaint);
        canvas.drawLine(right, top, right, bottom, rectPaint);

        if (i < mDatas.length) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(FCOLORS[i]);
            paint.setAntiAlias(true);

            // Drawn after the backing so the bar covers its left part; both share the baseline as
            // their bottom.
            Rect odj = new Rect(leftX, bottom - coulmnHeight, mCoulmnWidth + leftX, bottom);
            canvas.drawRect(odj, paint);

            Paint coulumnBorderPaint = new Paint();
            coulumnBorderPaint.setStyle(Paint.Style.STROKE);
            coulumnBorderPaint.setColor(BORDERS[i]);
            coulumnBorderPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
            // Outlines the left, top and right edges; the baseline side stays open.
            canvas.drawLine(leftX, bottom - coulmnHeight, leftX, bottom, coulumnBorderPaint);
            canvas.drawLine(leftX, bottom - coulmnHeight, leftX + mCoulmnWidth, bottom - coulmnHeight, coulumnBorderPaint);
            canvas.drawLine(leftX + mCoulmnWidth, bottom - coulmnHeight, leftX + mCoulmnWidth, bottom, coulumnBorderPaint);

            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(7 * 4 * mWidthScale);
            String per = mDatas[i] + "%";

            int lengthPer = (int) paint.measureText(per);

            // Centers the bold percent text under the bar, 40 units below the baseline.
            canvas.drawText(per, (mCoulmnWidth - lengthPer) / 2 + leftX, bottom + 40 * mWidthScale, paint);

        }
    }

    private void drawHitName(Canvas canvas) {
        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(0xffc8c8c8);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(1f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_color_gray));
        textPaint.setTextSize(30 * mWidthScale);

        Rect bound = new Rect();
        textPaint.getTextBounds(mHitName, 0, mHitName.length(), bound);
        float titleSize = textPaint.measureText(mHitName);
        // Horizontal padding on each side of the text; the bubble is the text width plus twice
        // this.
        float titleHeight = 25 * mWidthScale;
        // onDraw skips the callout for -1 (no top name hit), so mHitPosition indexes datas here.
        int coulmnHeight = mMax == 0 ? 0 : mDatas[mHitPosition] * mMaxHtight / mMax;
        int top = (int)(mMaxHtight - coulmnHeight - 6 * mWidthScale + mLabelTextHeight / 2);
        // 47 units past the column's left edge is the middle of its 78-unit backing strip, which
        // starts 8 units in.
        float startPointX = (DEFAULT_MARGIN_LEFT + mHitPosition * 98) * mWidthScale + 47 * mWidthScale;
        float startPointY = top - 10 * mWidthScale;

        Path path = new Path();
        path.moveTo(startPointX, startPointY);
        // The pointer base runs from 14 units left to 14 units right of the tip, 13 units above
        // it.
        float leftPointX = startPointX + 14 * mWidthScale;
        float leftPointY = startPointY - 13 * mWidthScale;
        float topPointX = startPointX + titleSize / 2 + titleHeight;
        // The bubble is centered over the tip, but its right side is clamped 10 px inside mWidth.
        if (topPointX >= mWidth - 10) {
            topPointX = mWidth - 10;
        }
        float topPointY = leftPointY;
        float rightPointX = topPointX - titleSize - 2 * titleHeight;
        // If the clamp pushed the left side under 10 px, the left side is pinned at 10 and the
        // right side moves out to keep the full width.
        if (rightPointX < 10) {
            rightPointX = 10;
            topPointX = rightPointX + titleSize + 2 * titleHeight;
        }
        float bottomPointX = topPointX;
        // The box is 50 units tall, rising from the pointer base.
        float bottomPointY = topPointY - 50 * mWidthScale;
        float centerBottomPointX = rightPointX;
        float centerBottomPointY = bottomPointY;
        float centerLeftPointX = rightPointX;
        float centerLeftPointY = topPointY;
        float centerTopPointX = startPointX - 14 * mWidthScale;
        float centerTopPointY = centerLeftPointY;
        // Traces the tip, the right end of the pointer base, the lower-right, upper-right,
        // upper-left and lower-left corners, the left end of the base, and back to the tip.
        path.lineTo(leftPointX, leftPointY);
        path.lineTo(topPointX, topPointY);
        path.lineTo(bottomPointX, bottomPointY);
        path.lineTo(centerBottomPointX, centerBottomPointY);
        path.lineTo(centerLeftPointX, centerLeftPointY);
        path.lineTo(centerTopPointX, centerTopPointY);
        path.lineTo(startPointX, startPointY);
        // Filled white first, then outlined in gray over the fill.
        canvas.drawPath(path, paint);
        canvas.drawPath(path, paintLine);

        float textXPoint = (bottomPointX + centerBottomPointX) / 2;
        float textYPoint = (centerLeftPointY + bottomPointY) / 2;
        // Centers the name in the box using its measured bounds.
        canvas.drawText(mHitName, textXPoint - (bound.left + bound.right) / 2, textYPoint - (bound.bottom + bound.top) / 2, textPaint);

    }
}
