/*
 * Draws a horizontal bar chart of up to five percentage values. Each bar has its name above it and
 * its value with "%" to the right. Each bar sits over a pale backdrop shifted down and right by
 * mDelta, so the backdrop reads as a shadow. The constructor stores the values, names and optional
 * highlight, and init derives every size from a 720-pixel-wide design scaled to the screen width.
 * onDraw then walks five fixed slots and, when a highlight is set, adds a callout balloon over
 * that bar; startAnimation only fades the finished drawing in.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class SchoolsFinishView extends View {
    /**
     * 默认最大高度
     */
    private static final int DEFAULT_MAX_LENGTH = 540;
    /**
     * 默认左边边距
     */
    private static final int DEFAULT_LEFT_MARGIN = 50;
    private static final int DEFAULT_LABEL_HEIGHT = 75;
    /**
     * FCOLORS, BORDERS, BCOLORS and B_BORDERS each hold five colours indexed by slot, matching the
     * five slots onDraw walks: bar fill (also the score text), bar outline, backdrop fill and
     * backdrop edge.
     */
    private static final int FCOLORS[] = {0xffb5b2ff, 0xff2fde75,
            0xfffa8f8f, 0xff71b4ff, 0xffff9a57};
    private static final int BORDERS[] = {0xff6763c8, 0xff15b053,
            0xffdf6060, 0xff568ece, 0xffe27732};
    private static final int BCOLORS[] = {0xffeae8fd, 0xffedfff5,
            0xffffecf2, 0xffeaf8ff, 0xfffff3eb};
    private static final int B_BORDERS[] = {0xffc7c7e1, 0xffc4e6d5,
            0xfff3d0d6, 0xffcddcf1, 0xfffcd4bb};

    /**
     * 默认单个柱子宽度
     */
    private static final int DEFAULT_COLUMN_WIDTH = 45;
    /**
     * 默认柱子间距
     */
    private static final int DEFAULT_COLUMN_MARGIN = 68;
    private int[] mDatas;
    private String[] mNames;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mWidth;
    private int mMax;
    private float mWidthScale;
    private float mHeightScale;
    private int mCoulmnWidth;
    /**
     * Pixel length a bar reaches when its value equals mMax, e.g. 540 on a 720-wide screen.
     */
    private int mMaxHtight;
    private int mLeft;
    private int mLabelHeight;
    /**
     * 点中的名称
     */
    private String mHitName;
    /**
     * 点中的位置
     */
    private int mHitPosition;
    /**
     * 阴影问题
     */
    private int mDelta;
    /**
     * Y of the first bar's top edge, which leaves room above it for that bar's name.
     */
    private int mTop;

    /**
     * hitPosition indexes scores, so it must be below scores.length whenever hitName is non-empty
     * and hitPosition is non-negative; pass an empty name or a negative position for no callout.
     */
    public SchoolsFinishView(Context context, int[] scores, String[] names,
                             String hitName, int hitPosition) {
        super(context);
        this.mDatas = scores;
        this.mNames = names;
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Always five slots: a slot past mDatas.length still draws a backdrop stub mDelta wide, so
        // the chart keeps its five-row layout.
        for (int i = 0; i < 5; i++) {
            drawCoulmn(i, canvas);
        }
        if (!TextUtils.isEmpty(mHitName) && mHitPosition >= 0) {
            drawHitName(canvas);
        }
    }

    private void init(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // Every size below is multiplied by mWidthScale, e.g. 1.5 on a 1080-wide screen, so bars,
        // gaps and text grow together.
        mWidthScale = mScreenWidth / 720f;
        mHeightScale = mScreenHeight / 1280f;
        // Usable width is the screen width minus 5 dp on each side; drawHitName keeps the callout
        // 10 px inside it.
        mWidth = mScreenWidth - Tools.dip2px(context, 5) * 2;
        // Scale maximum is mDatas[0] rounded up to the next multiple of 5, e.g. 37 gives 40 and 40
        // gives 45, so the first value must be the largest or later bars overrun mMaxHtight.
        // An empty mDatas gets a scale of 5 and draws only the empty backdrops.
        mMax = mDatas.length > 0 ? (mDatas[0] / 5 + 1) * 5 : 5;
        mCoulmnWidth = (int) (DEFAULT_COLUMN_WIDTH * mWidthScale);
        mMaxHtight = (int) (DEFAULT_MAX_LENGTH * mWidthScale);
        mLeft = (int) (DEFAULT_LEFT_MARGIN * mWidthScale);
        mLabelHeight = ((int) (DEFAULT_LABEL_HEIGHT * mWidthScale));
        mDelta = (int) (8 * mWidthScale);
        mTop = (int) (DEFAULT_LABEL_HEIGHT * mWidthScale);
    }

    /**
     * Draws the backdrop first, then, only when slot i has a value, the bar, score and name on
     * top, so the bar hides all of the backdrop but the mDelta strip below and to its right.
     */
    private void drawCoulmn(int i, Canvas canvas) {
        int length = 0;
        if (i < mDatas.length) {
            // Multiplies before dividing in int maths, e.g. value 40 with mMax 45 at scale 1 gives
            // 40 * 540 / 45 = 480 px.
            length = mDatas[i] * mMaxHtight / mMax;
        }
        // Each slot is one bar width plus a 68-design-pixel gap further down, e.g. slot 2 at scale
        // 1 starts at 75 + 2 * (45 + 68) = 301; drawHitName repeats this formula and must stay in
        // step.
        int top = (int) (mTop + i * (mCoulmnWidth + DEFAULT_COLUMN_MARGIN * mWidthScale));
        Paint bgColumn = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgColumn.setColor(BCOLORS[i]);
        bgColumn.setStyle(Style.FILL);
        Rect bg = new Rect(mLeft, top + mDelta, mLeft + length + mDelta, top
                + mDelta + mCoulmnWidth);
        canvas.drawRect(bg, bgColumn);
        Paint bgBoderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgBoderPaint.setColor(B_BORDERS[i]);
        bgBoderPaint.setStyle(Style.STROKE);
        bgBoderPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        // Only the backdrop's exposed edges are stroked: the short top piece past the bar end, the
        // right edge and the bottom edge.
        canvas.drawLine(mLeft + length, top + mDelta, mLeft + mDelta + length,
                top + mDelta, bgBoderPaint);
        canvas.drawLine(mLeft + mDelta + length, top + mDelta, mLeft + mDelta
                + length, top + mDelta + mCoulmnWidth, bgBoderPaint);
        canvas.drawLine(mLeft + length + mDelta, top + mDelta + mCoulmnWidth,
                mLeft, top + mDelta + mCoulmnWidth, bgBoderPaint);
        if (i < mDatas.length) {
            Paint coulmnPaint = new Paint();
            coulmnPaint.setAntiAlias(true);
            coulmnPaint.setColor(FCOLORS[i]);
            coulmnPaint.setStyle(Style.FILL);
            Rect coulmn = new Rect(mLeft, top, mLeft + length, top
                    + mCoulmnWidth);
            canvas.drawRect(coulmn, coulmnPaint);
            Paint columnBoderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            columnBoderPaint.setColor(BORDERS[i]);
            columnBoderPaint.setStyle(Style.STROKE);
            columnBoderPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
            // The bar outline likewise omits its left edge.
            canvas.drawLine(mLeft, top, mLeft + length, top, columnBoderPaint);
            canvas.drawLine(mLeft + length, top, mLeft + length, top
                    + mCoulmnWidth, columnBoderPaint);
            canvas.drawLine(mLeft + length, top + mCoulmnWidth, mLeft, top
                    + mCoulmnWidth, columnBoderPaint);
            Rect scoreBound = new Rect();
            String score = mDatas[i] + "%";
            coulmnPaint.setTypeface(Typeface.DEFAULT_BOLD);
            coulmnPaint.setTextSize(28 * mWidthScale);
            coulmnPaint.getTextBounds(score, 0, score.length(), scoreBound);
            // The score starts 20 design pixels past the backdrop; its y is the middle of bar plus
            // shadow minus the middle of the text bounds, which centres the glyphs vertically.
            canvas.drawText(score, mLeft + length + mDelta + 20 * mWidthScale,
                    (2 * top + mCoulmnWidth + mDelta) / 2
                            - (scoreBound.top + scoreBound.bottom) / 2,
                    coulmnPaint);
            Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            namePaint.setTextSize(30 * mWidthScale);
            namePaint.setColor(getResources().getColor(R.color.text_color_gray3));
            // Names are read at the same index as values, so mNames needs an entry for every drawn
            // value.
            String name = mNames[i];
            Rect nameBound = new Rect();
            namePaint.getTextBounds(name, 0, name.length(), nameBound);
            canvas.drawText(
                    name,
                    mLeft,
                    ((top - 40 * mWidthScale + top) / 2)
                            - (nameBound.top + nameBound.bottom) / 2,
                    namePaint);
        }
    }

    /**
     * Draws a white, grey-outlined balloon holding mHitName, with its point just above the chosen
     * bar at seven eighths of its length; the box slides sideways to stay on screen while the
     * point stays put.
     */
    private void drawHitName(Canvas canvas) {
        int length = mDatas[mHitPosition] * mMaxHtight / mMax;
        // 高度
        float top = mTop
                + mHitPosition * (mCoulmnWidth + DEFAULT_COLUMN_MARGIN * mWidthScale);
        // 三角点
        int start = length * 7 / 8;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(28 * mWidthScale);
        textPaint.setColor(getResources().getColor(R.color.text_color_gray));
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Style.FILL);
        bgPaint.setColor(0xffffffff);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xffc8c8c8);
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(1);
        float textLength = textPaint.measureText(mHitName);
        // A is the tip, 11 design pixels above the bar; B and G are 13 pixels either side of it
        // and 11 higher, where the tip meets the box.
        float ax = mLeft + start;
        float ay = top - 11 * mWidthScale;
        float bx = ax + 13 * mWidthScale;
        float by = ay - 11 * mWidthScale;
        // The box (C bottom-right, D top-right, E top-left, F bottom-left) is 40 design pixels
        // wider than the text and centred on the tip, e.g. ax 470 with text 100 wide spans x 400
        // to 540.
        float cx = ax + (40 * mWidthScale + textLength) / 2;
        // The right edge is clamped first, then the left edge; the left clamp recomputes cx, so
        // when space is short the left side wins.
        if (cx > mWidth - 10) {
            cx = mWidth - 10;
        }
        float cy = by;
        float fx = cx - (40 * mWidthScale + textLength);
        if (fx < 10) {
            fx = 10;
            cx = fx + (40 * mWidthScale + textLength);
        }
        float fy = cy;
        float dx = cx;
        float dy = cy - 50 * mWidthScale;
        float ex = fx;
        float ey = dy;
        float gx = ax - 13 * mWidthScale;
        float gy = fy;
        // Tip and box form one closed path, filled and then stroked, so they share a single
        // border.
        Path bg = new Path();
        bg.moveTo(ax, ay);
        bg.lineTo(bx, by);
        bg.lineTo(cx, cy);
        bg.lineTo(dx, dy);
        bg.lineTo(ex, ey);
        bg.lineTo(fx, fy);
        bg.lineTo(gx, gy);
        bg.lineTo(ax, ay);
        canvas.drawPath(bg, bgPaint);
        canvas.drawPath(bg, borderPaint);
        Rect textBound = new Rect();
        textPaint.getTextBounds(mHitName, 0, mHitName.length(), textBound);
        canvas.drawText(mHitName, (cx + fx) / 2 - (textBound.left + textBound.right) / 2, (cy + dy) / 2 - (textBound.top + textBound.bottom) / 2, textPaint);
    }

}
