/*
 * Draws a years gauge on a white canvas: a 220° banded dial with six tick labels, a green band
 * whose sweep grows with the value, a pointer bitmap turned to the same angle, the value in large
 * text with a year suffix, and a one-line caption from the second number string. The constructor
 * finds the full scale mMax and a scale factor from the screen width against a 720-px design, then
 * initParams builds every paint and bounding rect once. onDraw paints background, progress,
 * pointer and caption in that order, so later layers cover earlier ones; startAnimation fades the
 * view in.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.nineoldandroids.animation.ObjectAnimator;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StableFinishView extends View {

    /**
     * Every DEFAULT_ size is in pixels of a 720-px-wide design and is multiplied by scale before
     * use; DEFAULT_HEIGHT is the y of the dial centre, DEFAULT_BIG_R the outer radius,
     * DEFAULT_CIRCLE_R the band width and DEFAULT_PADDING how far the progress band reaches past
     * the dial band on each edge.
     */
    private static final int DEFAULT_TEXT_SIZE = 22;
    private static final int DEFAULT_BIG_R = 245;
    private static final int DEFAULT_HEIGHT = 340;
    private static final int DEFAULT_CIRCLE_R = 110;
    private static final int DEFAULT_TEXT_MARGIN = 30;
    private static final int DEFAULT_PADDING = 20;
    private static final int DEFAULT_SCREENWIDTH = 720;

    private Paint emptyPaint;
    private Paint bigRPaint;
    private Paint smallRPaint;
    private Paint progressPaint;
    private Paint shadowPaint;
    private Paint bigText;
    private Paint smallText;
    private Paint numberTextPaint;

    /**
     * Bounding box of the outer dial circle, centred on (mWidth / 2, 340 * scale) with radius 245
     * * scale; all other positions are derived from these edges.
     */
    private float left;
    private float right;
    private float bottom;
    private float top;

    /**
     * ovalOut (radius 245) and ovalIn (radius 135) are the band's edges; ovalMiddle (radius 190)
     * is stroked 110 wide so the stroke fills the band exactly. The progress rects repeat this
     * with each radius 20 larger: 265, 155 and 210.
     */
    private RectF ovalOut;
    private RectF ovalIn;
    private RectF ovalMiddle;

    private RectF progressIn;
    private RectF progressOut;
    private RectF progressMiddle;

    private int mScreenWidth;
    private int mWidth;

    private float scale;
    /**
     * mUnit counts the five-year steps the value exceeds; mUnit + 1 is the tick step and mMax the
     * dial's full scale.
     */
    private int mUnit = 0;
    private double mMax = 5;
    private double mYear;
    private String mCompanyYear;

    /**
     * Built, scaled and rotated on the first draw only, then reused, so the angle in it comes from
     * mYear at that time.
     */
    private Bitmap draw = null;
    private String yearSuffix;
    private String mHighlightName;

    public StableFinishView(Context context, double value, String companyY) {
        super(context);
        mYear = value;
        mCompanyYear = companyY;
        double temp = mYear;
        // Counts how often 5 can be taken away while something is left: value 12 leaves 7 and then
        // 2, so mUnit is 2 and mMax becomes 15; a value of 5 or less, including 0, gives mUnit 0
        // and mMax 5.
        while ((temp -= 5) > 0) {
            mUnit++;
        }
        mMax = (mUnit + 1) * mMax;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The screen less 5 dp on each side; half of it is the dial's horizontal centre.
        mWidth = mScreenWidth - (Tools.dip2px(context, 5)) * 2;
        scale = mScreenWidth / (float) DEFAULT_SCREENWIDTH;
        this.setBackgroundColor(Color.WHITE);
        initParams();
    }

    /**
     * highlightName is the user's next title (PromotionBiView.highlightName); when it is given,
     * the line under the dial names it with the years.
     */
    public StableFinishView(Context context, double value, String companyY, String highlightName) {
        this(context, value, companyY);
        mHighlightName = highlightName;
    }

    /**
     * Fades the chart in over 1.5 s, as PromotionFinishView does.
     */
    public void startAnimation() {
        // Starts fully transparent; the accelerating interpolator puts most of the fade near its
        // end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        L.e("stable onDraw");
        // The pointer covers the progress band and the text sits on top. Progress is skipped for 0
        // or less, where a 0° sweep would still draw both end lines.
        drawableBiBack(canvas);
        if (mYear > 0)
            drawProgress(canvas);
        drawPointer(canvas);
        drawHit(canvas);
    }

    private void initParams() {
        yearSuffix = C.get().getString(R.string.year_suffix);

        left = mWidth / 2 - scale * DEFAULT_BIG_R;
        top = DEFAULT_HEIGHT * scale - scale * DEFAULT_BIG_R;
        right = left + scale * DEFAULT_BIG_R * 2;
        bottom = top + scale * DEFAULT_BIG_R * 2;

        bigRPaint = new Paint();
        bigRPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        bigRPaint.setColor(0xFF15B053);
        bigRPaint.setAntiAlias(true);
        bigRPaint.setStyle(Paint.Style.STROKE);

        smallRPaint = new Paint();
        smallRPaint.setStyle(Paint.Style.STROKE);
        smallRPaint.setStrokeWidth(scale * DEFAULT_CIRCLE_R);
        smallRPaint.setColor(0x99DEFFDE);
        smallRPaint.setAntiAlias(true);

        numberTextPaint = new Paint();
        numberTextPaint.setTextSize(scale * DEFAULT_TEXT_SIZE);
        numberTextPaint.setColor(getResources().getColor(R.color.text_color_gray3));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(scale * DEFAULT_CIRCLE_R);
        progressPaint.setColor(0xFF2FDE75);
        progressPaint.setAntiAlias(true);

        bigText = new Paint();
        bigText.setTextSize(108 * scale);
        bigText.setColor(0xFF2FDE75);
        bigText.setTypeface(Typeface.DEFAULT_BOLD);

        smallText = new Paint();
        smallText.setTextSize(50 * scale);
        smallText.setColor(0xFF2FDE75);
        smallText.setTypeface(Typeface.DEFAULT_BOLD);

        emptyPaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(0xFF15B053);
        shadowPaint.setShadowLayer(5, 0, 0, 0x4d000000);
        shadowPaint.setAntiAlias(true);

        ovalOut = new RectF(left, top, right, bottom);
        ovalIn = new RectF(left + scale * DEFAULT_CIRCLE_R, top + scale * DEFAULT_CIRCLE_R, right - scale * DEFAULT_CIRCLE_R, bottom - scale * DEFAULT_CIRCLE_R);
        ovalMiddle = new RectF(left + scale * DEFAULT_CIRCLE_R / 2, top + scale * DEFAULT_CIRCLE_R / 2, right - scale * DEFAULT_CIRCLE_R / 2, bottom - scale * DEFAULT_CIRCLE_R / 2);

        progressOut = new RectF(left - scale * DEFAULT_PADDING, top - scale * DEFAULT_PADDING, right + scale * DEFAULT_PADDING, bottom + scale * DEFAULT_PADDING);
        progressIn = new RectF(left + scale * (DEFAULT_CIRCLE_R - DEFAULT_PADDING), top + scale * (DEFAULT_CIRCLE_R - DEFAULT_PADDING), right - scale * (DEFAULT_CIRCLE_R - DEFAULT_PADDING), bottom - scale * (DEFAULT_CIRCLE_R - DEFAULT_PADDING));
        progressMiddle = new RectF(left - scale * DEFAULT_PADDING + scale * DEFAULT_CIRCLE_R / 2, top - scale * DEFAULT_PADDING + scale * DEFAULT_CIRCLE_R / 2, right + scale * DEFAULT_PADDING - scale * DEFAULT_CIRCLE_R / 2, bottom + scale * DEFAULT_PADDING - scale * DEFAULT_CIRCLE_R / 2);

    }

    private void drawableBiBack(Canvas canvas) {

        // Android measures angles clockwise from 3 o'clock, so starting at -200 (20° below
        // horizontal on the left) and sweeping 220 ends 20° below horizontal on the right, an arc
        // over the top with a 40° gap at the bottom.
        canvas.drawArc(ovalOut, -200, 220, false, bigRPaint);
        canvas.drawArc(ovalIn, -200, 220, false, bigRPaint);
        canvas.drawArc(ovalMiddle, -200, 220, false, smallRPaint);

        // A and B are where the left end at 20° meets the outer and inner circles: A works out to
        // (cx − 245·cos20, cy + 245·sin20) in scaled units and B the same with radius 135, so the
        // line closes that end of the band; C and D mirror them on the right.
        float pointAx = (float) (left + DEFAULT_BIG_R * scale * (1 - Math.cos(Math.toRadians(20))));
        float pointAy = (float) (top + DEFAULT_BIG_R * scale * (1 + Math.sin(Math.toRadians(20))));

        float pointBx = (float) (left + DEFAULT_CIRCLE_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R) * scale * (1 - Math.cos(Math.toRadians(20))));
        float pointBy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R) * scale * Math.sin(Math.toRadians(20)));

        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, bigRPaint);

        float pointCx = (float) (right - (DEFAULT_BIG_R * scale * (1 - Math.cos(Math.toRadians(20)))));
        float pointCy = pointAy;

        float pointDx = (float) (right - (DEFAULT_CIRCLE_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R) * scale * (1 - Math.cos(Math.toRadians(20)))));
        float pointDy = pointBy;

        canvas.drawLine(pointCx, pointCy, pointDx, pointDy, bigRPaint);

        int textRadius = 295;

        // Labels sit 44° apart from the left end (i = 0) to the right end (i = 5), at radius 295
        // outside the band, reading (mUnit + 1) * i, so mMax 15 gives 0, 3, 6, 9, 12, 15. Each
        // label starts at its point rather than centring on it.
        for (int i = 0; i < 6; i++) {

            float tx = (float) (left - textRadius * scale * Math.cos(Math.toRadians(20 - i * 44)) + DEFAULT_BIG_R * scale);
            float ty = (float) (top + DEFAULT_BIG_R * scale + textRadius * scale * Math.sin(Math.toRadians(20 - i * 44)));

            canvas.drawText(String.valueOf((mUnit + 1) * i), tx, ty, numberTextPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        // The sweep reaches 230° when mYear equals mMax and starts at -205, 5° past the dial band
        // at each end. Example: 12 of 15 gives 184°, ending at 339°, 21° above horizontal on the
        // right.
        float degree = (float) (230 * mYear / mMax);
        canvas.drawArc(progressMiddle, -205, degree, false, progressPaint);
        canvas.drawArc(progressOut, -205, degree, false, bigRPaint);
        canvas.drawArc(progressIn, -205, degree, false, bigRPaint);

        // A and B close the fixed end at 25° across radii 265 and 155; C and D use 25 − degree,
        // which lands on the moving end: 25 − 184 = −159 puts C at (cx + 265·0.934, cy −
        // 265·0.358).
        float pointAx = (float) (left - DEFAULT_PADDING * scale + (DEFAULT_BIG_R + DEFAULT_PADDING) * scale * (1 - Math.cos(Math.toRadians(25))));
        float pointAy = (float) (top + DEFAULT_BIG_R * scale + ((DEFAULT_BIG_R + DEFAULT_PADDING) * scale * Math.sin(Math.toRadians(25))));

        float pointBx = (float) (left + DEFAULT_CIRCLE_R * scale - DEFAULT_PADDING * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING) * scale * (1 - Math.cos(Math.toRadians(25))));
        float pointBy = (float) (top + DEFAULT_BIG_R * scale + ((DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING) * scale * Math.sin(Math.toRadians(25))));

        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, bigRPaint);

        float pointCx = (float) (left - DEFAULT_PADDING * scale + ((DEFAULT_BIG_R + DEFAULT_PADDING) * scale * (1 - Math.cos(Math.toRadians(25 - degree)))));
        float pointCy = (float) (top + DEFAULT_BIG_R * scale + ((DEFAULT_BIG_R + DEFAULT_PADDING) * scale * Math.sin(Math.toRadians(25 - degree))));

        float pointDx = (float) (left + DEFAULT_CIRCLE_R * scale - DEFAULT_PADDING * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING) * scale * (1 - Math.cos(Math.toRadians(25 - degree))));
        float pointDy = (float) (top + DEFAULT_BIG_R * scale + ((DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING) * scale * Math.sin(Math.toRadians(25 - degree))));

        canvas.drawLine(pointCx, pointCy, pointDx, pointDy, bigRPaint);

    }

    private void drawPointer(Canvas canvas) {

        Matrix matrix = new Matrix();
        // The same mapping as the progress sweep; it is clamped at -20, the dial band's own start,
        // so a zero or negative value turns the pointer -20 rather than -25.
        double angle = -25 + 230 * mYear / mMax;
        if (angle < -20)
            angle = -20;

        if (draw == null) {

            // The bitmap is scaled to the 530 * scale square of progressOut and rotated;
            // createBitmap with a rotating matrix returns a larger bitmap that holds the turned
            // image.
            matrix.postRotate((float) angle, (DEFAULT_BIG_R * 2 + DEFAULT_PADDING * 2) * scale / 2, (DEFAULT_BIG_R * 2 + DEFAULT_PADDING * 2) * scale / 2);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bi_pointer);
            Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, (int) ((DEFAULT_BIG_R * 2 + DEFAULT_PADDING * 2) * scale), (int) ((DEFAULT_BIG_R * 2 + DEFAULT_PADDING * 2) * scale), true);
            // A scaled or rotated result can be the same object as its input, so only a distinct
            // intermediate is recycled.
            if (scaledBmp != bmp) {
                bmp.recycle();
            }
            draw = Bitmap.createBitmap(scaledBmp, 0, 0, scaledBmp.getWidth(), scaledBmp.getHeight(), matrix, true);
            if (draw != scaledBmp) {
                scaledBmp.recycle();
            }
        }
        L.i("width: " + draw.getWidth());
        L.i("height: " + draw.getHeight());

        // Rotating a square of side S by θ grows it to S(|sinθ| + |cosθ|), which repeats every
        // 90°, so only |angle| mod 90 matters.
        double degree = angle;
        if (degree < 0)
            degree = Math.abs(degree);

        while (degree >= 90) {
            degree -= 90;
        }

        double radian = Math.toRadians(degree);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);

        // S·sin·cos / (1 + sin + cos) equals (S(sin + cos) − S) / 2, since (sin + cos)² − 1 =
        // 2·sin·cos: half the growth, so shifting up-left by dx keeps the pointer centred. At 45°
        // dx is 0.207·S, about 110 px for S = 530.
        float x = (float) ((DEFAULT_BIG_R * 2 + DEFAULT_PADDING * 2) * scale / (1 + sin + cos));
        float dx = (float) (x * sin * cos);

        canvas.drawBitmap(draw, left - DEFAULT_PADDING * scale - dx, top - DEFAULT_PADDING * scale - dx, emptyPaint);

        //文字
        DecimalFormat df = new DecimalFormat("#0.0");
        // "#0.0" keeps one decimal and a leading zero, so 12 shows as "12.0". The number is
        // centred on its glyph bounds at baseline 500 * scale and the suffix starts at its advance
        // edge, so the pair runs right of centre.
        String yearText = df.format(mYear);
        Rect rY = new Rect();
        bigText.getTextBounds(yearText, 0, yearText.length(), rY);
        float length = bigText.measureText(yearText);
        canvas.drawText(yearText, mWidth / 2 - (rY.left + rY.right) / 2, 500 * scale, bigText);
        canvas.drawText(yearSuffix, mWidth / 2 + length / 2, 500 * scale, smallText);

    }

    private void drawHit(Canvas canvas) {
        String text = null;
        // Company years appear only when mCompanyYear parses to a positive number; empty, zero or
        // negative falls back to bi_stable_company_no. new BigDecimal throws NumberFormatException
        // on a non-numeric string, so the value must be a number or empty.
        if (!TextUtils.isEmpty(mCompanyYear)) {
            BigDecimal bd = new BigDecimal(mCompanyYear);
            if (bd.compareTo(BigDecimal.ZERO) > 0) {
                DecimalFormat df = new DecimalFormat("#0.0");
                String y = df.format(bd.doubleValue());
                // With a highlight name the promotion string takes both the years and the name;
                // otherwise only the years.
                text = TextUtils.isEmpty(mHighlightName) ? getResources().getString(R.string.bi_stable_company, y)
                        : getResources().getString(R.string.bi_stable_promotion, y, mHighlightName);
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(R.string.bi_stable_company_no);
        }

        Paint small = new Paint(Paint.ANTI_ALIAS_FLAG);
        small.setTextSize(24 * scale);
        small.setColor(getResources().getColor(R.color.text_color_gray3));
        Rect bound = new Rect();
        small.getTextBounds(text, 0, text.length(), bound);
        // Centred on its glyph bounds like the year text, on a baseline at 550 * scale below it.
        canvas.drawText(text, mWidth / 2 - (bound.left + bound.right) / 2, 550 * scale, small);

    }
}
