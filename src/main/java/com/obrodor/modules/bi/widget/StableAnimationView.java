/*
 * Animates a semicircular gauge on a SurfaceView: a fixed pale band spanning 220 degrees with
 * scale labels 0 to 5, then a green band, a rotated pointer bitmap and a one-decimal readout that
 * grow toward mYears. initParams precomputes paints and the bounding rectangles of concentric arcs
 * from a 720-pixel-wide design. doWork redraws the whole frame every 50 ms, advancing mProgress by
 * mProgressUnit until it reaches mYears, then posts onAnimationFinish to the parent BaseBiView.
 * setYear must be called before doWork to change the target.
 */
package com.obrodor.modules.bi.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import com.obrodor.R;
import com.obrodor.base.BaseBiView;
import com.obrodor.base.BaseSurfaceView;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;

import java.text.DecimalFormat;

public class StableAnimationView extends BaseSurfaceView {
    private static final int DEFAULT_TEXT_SIZE = 22;
    /**
     * How far the progress band sits outward from the backdrop band, in design pixels.
     */
    private static final int DEFAULT_PADDING = 20;
    /**
     * Band thickness, so the backdrop band runs from radius 135 to 245 design pixels.
     */
    private static final int DEFAULT_CIRCLE_R = 110;
    private static final int DEFAULT_BIG_R = 245;
    /**
     * Design y of the gauge centre, measured from the surface top.
     */
    private static final int DEFAULT_HEIGHT = 392;
    private static final int DEFAULT_TEXT_MARGIN = 30;
    private static final int DEFAULT_SCREENWIDTH = 720;
    private BaseBiView mParent;
    /**
     * 外切圆
     */
    private Paint bigRPaint;
    /**
     * 环形的颜色以及宽度
     */
    private Paint smallRPaint;
    private Paint numberTextPaint;
    private Paint progressPaint;
    private Paint bigText;
    private Paint smallText;
    private Paint emptyPaint;
    private Paint shadowPaint;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private RectF ovalOut;
    private RectF ovalIn;
    private RectF ovalMiddle;
    private RectF shaderRect;
    private RectF progressOut;
    private RectF progressIn;
    private RectF progressMiddle;
    private Bitmap bmp;
    /**
     * Full-scale value; 230 * mProgress / mMax converts a value into degrees of sweep.
     */
    private double mMax = 5;
    private double mYears = 3.6;
    private String yearSuffix;
    private int mWidth;
    private float scale;
    /**
     * Never reset, so a later doWork continues from here and draws nothing when mYears is not
     * above it.
     */
    private double mProgress = 0;
    private double mProgressUnit = 0.3;
    private int mScreenWidth;

    public StableAnimationView(BaseBiView base) {
        super(base.getContext());
        mParent = base;
        mScreenWidth = base.getContext().getResources().getDisplayMetrics().widthPixels;
        mWidth = mScreenWidth - Tools.dip2px(base.getContext(), 5) * 2;
        // scale and mWidth must be set before initParams, which sizes everything from them.
        scale = mScreenWidth / 720f;
        initParams();
    }

    public void setYear(double year) {
        mYears = year;
    }

    private void initParams() {
        yearSuffix = C.get().getString(R.string.year_suffix);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bi_pointer);
        // 530 design pixels is the diameter of progressOut, 2 * (245 + 20), so the pointer image
        // can share the gauge centre.
        bmp = Bitmap.createScaledBitmap(bmp, (int) (530 * scale), (int) (530 * scale), true);
        // Bounding square of the outer backdrop circle, centred at (mWidth / 2, 392 * scale) with
        // radius 245 * scale; mWidth / 2 is integer division.
        left = mWidth / 2 - DEFAULT_BIG_R * scale;
        top = DEFAULT_HEIGHT * scale - DEFAULT_BIG_R * scale;
        right = left + DEFAULT_BIG_R * scale * 2;
        bottom = top + DEFAULT_BIG_R * scale * 2;
        bigRPaint = new Paint();
        bigRPaint.setStrokeWidth(Tools.dip2px(getContext(), 1));
        bigRPaint.setColor(0xff15b053);
        bigRPaint.setAntiAlias(true);
        bigRPaint.setStyle(Style.STROKE);
        smallRPaint = new Paint();
        smallRPaint.setStyle(Style.STROKE);
        // A stroke as wide as the band, drawn on ovalMiddle at the band's mean radius, fills the
        // ring from ovalIn to ovalOut.
        smallRPaint.setStrokeWidth(DEFAULT_CIRCLE_R * scale);
        smallRPaint.setColor(0x99deffde);
        smallRPaint.setAntiAlias(true);
        numberTextPaint = new Paint();
        numberTextPaint.setTextSize(DEFAULT_TEXT_SIZE * scale);
        numberTextPaint.setColor(0xffa3a3a3);
        progressPaint = new Paint();
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setStrokeWidth(DEFAULT_CIRCLE_R * scale);
        progressPaint.setColor(0xff2fde75);
        progressPaint.setAntiAlias(true);
        bigText = new Paint();
        bigText.setTextSize(108 * scale);
        bigText.setColor(0xff2fde75);
        bigText.setTypeface(Typeface.DEFAULT_BOLD);
        smallText = new Paint();
        smallText.setTextSize(50 * scale);
        smallText.setColor(0xff2fde75);
        smallText.setTypeface(Typeface.DEFAULT_BOLD);
        emptyPaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setStyle(Style.STROKE);
        shadowPaint.setColor(0xff15b053);
        shadowPaint.setShadowLayer(5, 0, 0, 0x4d000000);
        shadowPaint.setAntiAlias(true);
        // Radii in design pixels on one centre: ovalOut 245, ovalIn 135, ovalMiddle 190,
        // progressOut 265, progressIn 155, progressMiddle 210, so the progress set is the backdrop
        // band pushed 20 outward.
        ovalOut = new RectF(left, top, right, bottom);
        ovalIn = new RectF(left + DEFAULT_CIRCLE_R * scale, top + DEFAULT_CIRCLE_R
                * scale, right - DEFAULT_CIRCLE_R * scale, bottom
                - DEFAULT_CIRCLE_R * scale);
        ovalMiddle = new RectF(left + DEFAULT_CIRCLE_R * scale / 2, top + DEFAULT_CIRCLE_R
                * scale / 2, right - DEFAULT_CIRCLE_R * scale / 2, bottom
                - DEFAULT_CIRCLE_R * scale / 2);
        progressOut = new RectF(left - DEFAULT_PADDING * scale, top
                - DEFAULT_PADDING * scale, right + DEFAULT_PADDING * scale, bottom
                + DEFAULT_PADDING * scale);
        progressIn = new RectF(left + (DEFAULT_CIRCLE_R - DEFAULT_PADDING)
                * scale, top + (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale,
                right - (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale, bottom
                - (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale);
        progressMiddle = new RectF(left - DEFAULT_PADDING * scale + DEFAULT_CIRCLE_R
                * scale / 2, top - DEFAULT_PADDING * scale + DEFAULT_CIRCLE_R
                * scale / 2, right + DEFAULT_PADDING * scale - DEFAULT_CIRCLE_R
                * scale / 2, bottom + DEFAULT_PADDING * scale - DEFAULT_CIRCLE_R
                * scale / 2);
        shaderRect = new RectF(left + (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale + scale * 5 / 2, top
                + (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale + scale * 5 / 2, right
                - (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale - scale * 5 / 2, bottom
                - (DEFAULT_CIRCLE_R - DEFAULT_PADDING) * scale - scale * 5 / 2);
    }

    @Override
    protected void doWork(SurfaceHolder holder) {
        L.i("StableBiView dowork");
        // Takes about mYears / mProgressUnit frames, e.g. roughly twelve for 3.6; the clamp makes
        // the last frame show mYears exactly instead of overshooting.
        while (mProgress < mYears) {
            mProgress += mProgressUnit;
            mProgress=mProgress>mYears?mYears:mProgress;
            Canvas c = holder.lockCanvas();
            // lockCanvas gives null when no surface is available; the method then stops without
            // notifying the parent.
            if (c == null) {
                return;
            }
            // Every frame clears and redraws everything, because lockCanvas does not guarantee
            // that the previous frame's pixels are kept.
            c.drawColor(Color.WHITE);
            drawableBiBack(c);
            drawProgress(c);
            drawPointer(c);
            holder.unlockCanvasAndPost(c);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // post queues the callback on the view's message queue, so the parent is told on the main
        // thread after the last frame.
        post(new Runnable() {
            @Override
            public void run() {
                mParent.onAnimationFinish();
            }
        });
    }

    @Override
    protected void onSurfaceDestoryed() {

    }

    /**
     * Canvas angles start at 3 o'clock and turn clockwise, so start -200 with sweep 220 runs from
     * 20 degrees below the left horizontal, over the top, to 20 degrees below the right.
     */
    private void drawableBiBack(Canvas c) {
        // 绘制外切圆
        c.drawArc(ovalOut, -200, 220, false, bigRPaint);
        c.drawArc(ovalIn, -200, 220, false, bigRPaint);
        c.drawArc(ovalMiddle, -200, 220, false, smallRPaint);
        // 绘制左边直线
        float pointAx = (float) (left + DEFAULT_BIG_R * scale * (1 - Math
                .cos(Math.toRadians(20))));
        float pointAy = (float) (top + DEFAULT_BIG_R * scale * (1 + Math
                .sin(Math.toRadians(20))));
        float pointBx = (float) (left + DEFAULT_CIRCLE_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R)
                * scale * (1 - Math.cos(Math.toRadians(20))));
        float pointBy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R)
                * scale * (Math.sin(Math.toRadians(20))));
        c.drawLine(pointAx, pointAy, pointBx, pointBy, bigRPaint);
        // 绘制右边直线
        float pointCx = (float) (right - DEFAULT_BIG_R * scale * (1 - Math
                .cos(Math.toRadians(20))));
        float pointCy = pointAy;
        float pointDx = (float) (right - DEFAULT_CIRCLE_R * scale - (DEFAULT_BIG_R - DEFAULT_CIRCLE_R)
                * scale * (1 - Math.cos(Math.toRadians(20))));
        float pointDy = pointBy;
        c.drawLine(pointCx, pointCy, pointDx, pointDy, bigRPaint);
        // 绘制数字，数字的半径需要比外切圆的半径大
        int textRadius = DEFAULT_BIG_R + DEFAULT_TEXT_MARGIN + DEFAULT_PADDING;
        for (int i = 0; i < 6; i++) {
            // 角度每次偏移44
            float tx = (float) (left - textRadius
                    * scale
                    * Math.cos(Math.toRadians(20 - i * (220 / 5)))
                    + DEFAULT_BIG_R * scale);
            float ty = (float) (top + DEFAULT_BIG_R * scale + textRadius
                    * scale * Math.sin(Math.toRadians(20 - i * (220 / 5))));
            c.drawText(String.valueOf(i), tx, ty, numberTextPaint);
        }
    }

    /**
     * The progress band starts at -205, 5 degrees wider on each side than the backdrop, and sweeps
     * 230 degrees at full scale, e.g. mProgress 2.5 of 5 gives 115 degrees, ending straight up.
     */
    private void drawProgress(Canvas c) {
        // 230默认的进度条度数
        float degree = (float) (230 * mProgress / mMax);
        // 绘制进度条中间的进度
        c.drawArc(progressMiddle, -205, degree, false, progressPaint);
        // 绘制外层边线
        c.drawArc(progressOut, -205, degree, false, bigRPaint);
        // 绘制内层边线
        c.drawArc(progressIn, -205, degree, false, bigRPaint);
        // 绘制左边直线
        float pointAx = (float) (left - DEFAULT_PADDING * scale + (DEFAULT_BIG_R + DEFAULT_PADDING)
                * scale * (1 - Math.cos(Math.toRadians(25))));
        float pointAy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R + DEFAULT_PADDING)
                * scale * (Math.sin(Math.toRadians(25))));
        float pointBx = (float) (left + DEFAULT_CIRCLE_R * scale - DEFAULT_PADDING
                * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING)
                * scale * (1 - Math.cos(Math.toRadians(25))));
        float pointBy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING)
                * scale * (Math.sin(Math.toRadians(25))));
        c.drawLine(pointAx, pointAy, pointBx, pointBy, bigRPaint);
        // Moving end cap at angle 25 - degree tracks the arc's end: degree 115 gives -90, so x is
        // the centre and y is 265 above it.
        float pointCx = (float) (left - DEFAULT_PADDING * scale + (DEFAULT_BIG_R + DEFAULT_PADDING)
                * scale * (1 - Math.cos(Math.toRadians((25 - degree)))));
        float pointCy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R + DEFAULT_PADDING)
                * scale * (Math.sin(Math.toRadians((25 - degree)))));
        float pointDx = (float) (left + DEFAULT_CIRCLE_R * scale - DEFAULT_PADDING
                * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING)
                * scale * (1 - Math.cos(Math.toRadians((25 - degree)))));
        float pointDy = (float) (top + DEFAULT_BIG_R * scale + (DEFAULT_BIG_R - DEFAULT_CIRCLE_R + DEFAULT_PADDING)
                * scale * (Math.sin(Math.toRadians((25 - degree)))));
        c.drawLine(pointCx, pointCy, pointDx, pointDy, bigRPaint);
        // 绘制中间文字
        DecimalFormat df = new DecimalFormat("#0.0");
        c.drawText(df.format(mProgress), 264 * scale, 606 * scale, bigText);
        c.drawText(yearSuffix, 419 * scale, 606 * scale, smallText);

    }

    private void drawPointer(Canvas c) {
        Matrix m = new Matrix();
        // 绘制指针
        double d = (-25 + 230 * mProgress / mMax);
        m.postRotate((float) d, 530 * scale / 2, 530 * scale / 2);
        // 因为指针原本是在左边的
        Bitmap draw = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);
        L.i("width: " + draw.getWidth());
        L.i("height: " + draw.getHeight());
        double degree = d;
        // That growth depends only on the angle's size modulo 90, so it is folded, e.g. both -25
        // and 205 become 25.
        if (degree < 0) {
            degree = Math.abs(degree);
        }
        while (degree >= 90) {
            degree -= 90;
        }
        double r = Math.toRadians(degree);
        double sin = Math.sin(r);
        double cos = Math.cos(r);
        // dx is half the growth: for side s, x * sin * cos equals s * (sin + cos - 1) / 2, e.g.
        // 0.207 s at 45 degrees; subtracting it keeps the image centre at left + 245 design
        // pixels, the gauge centre.
        float x = (float) (530 * scale / (1 + sin + cos));
        float dx = (float) (x * sin * cos);
        c.drawBitmap(draw, left - DEFAULT_PADDING * scale - dx, top
                - DEFAULT_PADDING * scale - dx, emptyPaint);
    }

}
