/*
 * Paints an opaque white cover with a fully transparent disc that touches all four edges,
 * rebuilding it as a bitmap from the view's width on every draw pass.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a white square with a transparent circular hole in its center.
 */
public class WhiteSquareAvoidCircleView extends View {


    public WhiteSquareAvoidCircleView(Context context) {
        super(context);
    }

    public WhiteSquareAvoidCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WhiteSquareAvoidCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Width sets both sides and the circle, so height is ignored; createBitmap rejects a zero
        // size, so drawing needs a nonzero laid-out width.
        final int size = getWidth();

        final Bitmap white = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas whiteCanvas = new Canvas(white);
        whiteCanvas.drawColor(Color.WHITE);


        final Bitmap transPic = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas transBtpCanvas = new Canvas(transPic);
        Paint horPaint = new Paint();
        horPaint.setColor(Color.RED);
        // Only this paint's alpha matters, because the opaque disc marks where DST_OUT removes the
        // white. For width 720, the center is (360, 360) and the radius is 360; odd widths round
        // down.
        transBtpCanvas.drawCircle(size / 2, size / 2, size / 2, horPaint);

        Paint finalPaint = new Paint();
        finalPaint.setAntiAlias(true);

        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas resultCanvas = new Canvas(result);
        resultCanvas.drawBitmap(white, 0, 0, finalPaint);
        // DST_OUT keeps the white only where the disc bitmap is transparent, leaving white outside
        // the circle.
        finalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        resultCanvas.drawBitmap(transPic, 0, 0, finalPaint);
        finalPaint.setXfermode(null);

        white.recycle();
        transPic.recycle();

        canvas.drawBitmap(result, 0, 0, new Paint());

        super.onDraw(canvas);

    }
}
