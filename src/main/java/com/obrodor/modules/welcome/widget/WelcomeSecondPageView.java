/*
 * Builds and animates an intro page: a square RelativeLayout of side size pixels that draws a
 * zigzag path of three horizontal lines joined by two half-circle arcs, with three circle markers,
 * three owl images and three dialog images placed along it. computeGeometry derives the path's
 * coordinates from size, and initViews uses them to position the children, all hidden at first
 * (circles scaled to 0, owls and dialogs transparent and offset). playIntro runs the path-drawing
 * animators once, and each animator updates fields that onDraw reads on every frame. The end of
 * each line starts that line's circle scale-in, then its owl fade-in, and the third owl's end
 * starts the looping dialog animations.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrodor.R;
import com.obrodor.utils.ViewUtils;
import com.obrodor.lib.L;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class WelcomeSecondPageView extends RelativeLayout {

  /*
   * 曲线 和直线的配置
   */
  private float line1StartX;
  private float line1X;
  private float line1Y;
  private RectF arc1Bounds;
  /**
   * Angles follow Canvas.drawArc: degrees clockwise from 3 o'clock, so -90 starts each arc at the
   * top centre of its bounds.
   */
  private float arc1StartAngle = -90;
  private float arc1Sweep = 0;
  private RectF arc2Bounds;
  private float arc2StartAngle = -90;
  private float arc2Sweep = 0;
  private float line2StartX;
  private float line2X;
  private float line2Y;
  private float line3StartX;
  private float line3Y;
  private float line3X;

  private ImageView circle1View;
  private ImageView owl1View;
  /**
   * Owls begin this far above their rest position (multiplied by scale in initViews) and slide
   * down while fading in.
   */
  private int owlOffset = 20;
  private ImageView owl2View;
  private ImageView circle2View;
  private ImageView owl3View;
  private ImageView circle3View;

  /**
   * Density passed to the constructor; design sizes such as 41, 67 or 83 are multiplied by it to
   * get pixels.
   */
  private float scale;
  /**
   * Set by playIntro so the intro sequence starts at most once per instance.
   */
  private boolean animationStarted = false;
  /**
   * Side length in pixels of the square area; every path coordinate is a fraction of it.
   */
  private int size;
  private ImageView dialog1View;
  private ImageView dialog2View;
  private ImageView dialog3View;
  /**
   * Dialogs start dialogOffset * scale pixels off their rest position on both axes: up-left for
   * dialog 1, down-right for dialogs 2 and 3.
   */
  private int dialogOffset = 10;

  /**
   * Count how many times each dialog's loop set has been restarted; showDialogs resets them to 0.
   */
  private int dialog1LoopCount;
  private int dialog2LoopCount;
  private int dialog3LoopCount;
  private Context context;

  /**
   * The layout is built right here, so size and density must be final at construction; nothing
   * recomputes the geometry later.
   */
  public WelcomeSecondPageView(Context context, int size, float density) {
    super(context);
    this.context = context;
    this.size = size;
    this.scale = density;
    initViews();
  }

  private void initViews() {
    // A non-null background also stops this ViewGroup from skipping its own draw pass, so onDraw
    // is called to paint the path.
    setBackgroundResource(R.drawable.ic_welcome_2_bg);
    // Must run first, because every margin below reads line1Y, line2Y or line3Y.
    computeGeometry();

    circle1View = new ImageView(context);
    circle1View.setImageResource(R.drawable.ic_welcome_2_circle);
    // The id lets dialog1View use RelativeLayout.BELOW against this circle.
    circle1View.setId(ViewUtils.generateViewId());
    // Circle side in pixels: with scale 2 it is 82, and width / 2f = 41 is used to centre circles
    // and owls on the path.
    int width = (int) (scale * 41);
    LayoutParams circleLayoutParams1 = new LayoutParams(width, width);
    circleLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    int topMargin = (int) (line1Y - (width / 2f));
    int rightMargin = (int) (scale * 158);
    circleLayoutParams1.setMargins(0, topMargin, rightMargin, 0);
    addView(circle1View, circleLayoutParams1);
    // Circles start collapsed to zero scale and grow in createScaleAnimator.
    ViewHelper.setScaleX(circle1View, 0);
    ViewHelper.setScaleY(circle1View, 0);

    circle2View = new ImageView(context);
    circle2View.setImageResource(R.drawable.ic_welcome_2_circle);
    LayoutParams circleLayoutParams2 = new LayoutParams(width, width);
    circleLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    int circle2Left = (int) (scale * 146);
    circleLayoutParams2.setMargins(circle2Left, (int) (line2Y - (width / 2f)), 0, 0);
    addView(circle2View, circleLayoutParams2);
    ViewHelper.setScaleX(circle2View, 0);
    ViewHelper.setScaleY(circle2View, 0);

    circle3View = new ImageView(context);
    circle3View.setImageResource(R.drawable.ic_welcome_2_circle);
    LayoutParams circleLayoutParams3 = new LayoutParams(width, width);
    circleLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    int circle3Left = (int) (scale * 200);
    circleLayoutParams3.setMargins(circle3Left, 0, 0, (int) (size - line3Y - (width / 2f)));
    addView(circle3View, circleLayoutParams3);
    ViewHelper.setScaleX(circle3View, 0);
    ViewHelper.setScaleY(circle3View, 0);

    owl1View = new ImageView(context);
    owl1View.setImageResource(R.drawable.ic_welcome_2_owl1);
    int owlWidth = (int) (scale * 83);
    // Owl height keeps a fixed ratio to owl width, so the image's proportions hold at any density.
    int height = (int) (1.3493975f * owlWidth);
    LayoutParams owlLayoutParams1 = new LayoutParams(owlWidth, height);
    owlLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    owlLayoutParams1.setMargins(0, (int) (line1Y - height), (int) (width / 2f + rightMargin - owlWidth / 2f), 0);
    addView(owl1View, owlLayoutParams1);
    ViewHelper.setAlpha(owl1View, 0);
    // Hidden and raised by owlOffset * scale; createFadeTranslateAnimator brings alpha to 1 and
    // the translation to 0.
    ViewHelper.setTranslationY(owl1View, -owlOffset * scale);

    owl2View = new ImageView(context);
    owl2View.setImageResource(R.drawable.ic_welcome_2_owl2);
    owl2View.setId(ViewUtils.generateViewId());
    LayoutParams owlLayoutParams2 = new LayoutParams(owlWidth, height);
    owlLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    int owl2Top = (int) (line2Y - height);
    int owl2Left = (int) (circle2Left + width / 2f - owlWidth / 2f);
    owlLayoutParams2.setMargins(owl2Left, owl2Top, 0, 0);
    addView(owl2View, owlLayoutParams2);
    ViewHelper.setAlpha(owl2View, 0);
    ViewHelper.setTranslationY(owl2View, -owlOffset * scale);

    owl3View = new ImageView(context);
    owl3View.setImageResource(R.drawable.ic_welcome_2_owl3);
    owl3View.setId(ViewUtils.generateViewId());
    LayoutParams owlLayoutParams3 = new LayoutParams(owlWidth, height);
    owlLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    int owl3Left = (int) (circle3Left + width / 2f - owlWidth / 2f);
    int owl3Bottom = (int) (size - line3Y);
    owlLayoutParams3.setMargins(owl3Left, 0, 0, owl3Bottom);
    addView(owl3View, owlLayoutParams3);
    ViewHelper.setAlpha(owl3View, 0);
    ViewHelper.setTranslationY(owl3View, -owlOffset * scale);

    dialog1View = new ImageView(context);
    dialog1View.setImageResource(R.drawable.ic_welcome_2_dialog1);
    int dialogWidth = (int) (scale * 67);
    LayoutParams layoutParams = new LayoutParams(dialogWidth, dialogWidth);
    // Stacks dialog 1 under circle 1; with no top margin its top edge meets the circle's bottom
    // edge.
    layoutParams.addRule(RelativeLayout.BELOW, circle1View.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // Circle 1's right edge is rightMargin from the parent's right, and this puts the dialog's
    // left edge there. With scale 2: 316 - 134 = 182 for the right margin, and 182 + 134 = 316.
    layoutParams.rightMargin = rightMargin - dialogWidth;
    addView(dialog1View, layoutParams);
    ViewHelper.setAlpha(dialog1View, 0);
    // Starts up-left of its rest spot; getDialog1RightDownAnimator moves it back to zero
    // translation.
    ViewHelper.setTranslationX(dialog1View, -dialogOffset * scale);
    ViewHelper.setTranslationY(dialog1View, -dialogOffset * scale);

    dialog2View = new ImageView(context);
    dialog2View.setImageResource(R.drawable.ic_welcome_2_dialog2);
    layoutParams = new LayoutParams(dialogWidth, dialogWidth);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The right edge of dialog 2 falls on owl 2's horizontal centre.
    layoutParams.leftMargin = (int) (owl2Left + owlWidth / 2f - dialogWidth);
    // The top margin is owl2Top minus owlWidth (not dialogWidth), which places the dialog above
    // owl 2.
    layoutParams.topMargin = owl2Top - owlWidth;
    addView(dialog2View, layoutParams);
    ViewHelper.setAlpha(dialog2View, 0);
    // Starts down-right of rest; createSlideToOrigin moves it back to zero translation.
    ViewHelper.setTranslationX(dialog2View, dialogOffset * scale);
    ViewHelper.setTranslationY(dialog2View, dialogOffset * scale);

    dialog3View = new ImageView(context);
    dialog3View.setImageResource(R.drawable.ic_welcome_2_dialog3);
    layoutParams = new LayoutParams(dialogWidth, dialogWidth);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams.bottomMargin = (int) (width / 2f + owl3Bottom);
    // The left edge sits one owl width to the left of owl 3's left edge.
    layoutParams.leftMargin = owl3Left - owlWidth;
    addView(dialog3View, layoutParams);
    ViewHelper.setAlpha(dialog3View, 0);
    ViewHelper.setTranslationX(dialog3View, dialogOffset * scale);
    ViewHelper.setTranslationY(dialog3View, dialogOffset * scale);

    // Added last, so it is drawn above every other child, over the full size by size square.
    WhiteSquareAvoidCircleView superimposedView = new WhiteSquareAvoidCircleView(context);
    LayoutParams params = new LayoutParams(this.size, this.size);
    addView(superimposedView, params);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    L.d("ondraw");
    // Opaque, anti-aliased stroke 10 * scale pixels wide, shared by all five segments.
    Paint paint = new Paint();
    paint.setARGB(255, 144, 192, 220);
    paint.setStrokeWidth(10 * scale);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);

    // Each segment is drawn only once its animator has moved it off its starting value, so nothing
    // is painted before playIntro.
    if (line1X != line1StartX) {
      canvas.drawLine(line1StartX, line1Y, line1X, line1Y, paint);
    }
    if (arc1Sweep != 0) {
      canvas.drawArc(arc1Bounds, arc1StartAngle, arc1Sweep, false, paint);
    }
    if (line2X != line2StartX) {
      canvas.drawLine(line2StartX, line2Y, line2X, line2Y, paint);
    }
    if (arc2Sweep != 0) {
      canvas.drawArc(arc2Bounds, arc2StartAngle, arc2Sweep, false, paint);
    }
    if (line3X != line3StartX) {
      canvas.drawLine(line3StartX, line3Y, line3X, line3Y, paint);
    }
    // The path is painted here, before ViewGroup draws the children in dispatchDraw, so the
    // circles and owls cover it.
    super.onDraw(canvas);
  }

  private void computeGeometry() {
    line1StartX = this.size;
    line1Y = 0.3372093f * this.size;
    line2StartX = this.size - 0.66511625f * this.size;
    // Moving ends start at their start points, so onDraw draws nothing yet.
    line1X = line1StartX;
    line2X = line2StartX;
    L.d("ax:" + line2StartX + "ay:" + line1Y);

    // first arc starts at line 1 and ends at line 2
    float arc1Diameter = 0.22093023f * this.size;
    float gx = line2StartX - arc1Diameter / 2f;
    float gy = line1Y;
    float hx = line2StartX + arc1Diameter / 2f;
    line2Y = arc1Diameter + gy;
    float hy = line2Y;

    L.d("gx:" + gx + "gy:" + gy);
    L.d("hx:" + hx + "hy:" + hy);
    arc1Bounds = new RectF(gx, gy, hx, hy);

    // second arc starts at line 2 and ends at line 3
    line3StartX = line2StartX + 0.23255815f * this.size;
    gy = line2Y;
    line3X = line3StartX;
    float arc2Diameter = 0.3488372f * this.size;
    gx = line3StartX - arc2Diameter / 2f;
    hx = line3StartX + arc2Diameter / 2f;
    line3Y = arc2Diameter + gy;
    arc2Bounds = new RectF(gx, gy, hx, line3Y);
  }

  /**
   * 进入动画
   */
  public void playIntro() {
    // After the first call, later calls do nothing.
    if (!animationStarted) {
      final AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playSequentially(getLine1Animation(), getCircle1Animation(), getLine2Animation(),
              getCircle2Animation(), getLine3Animation());
      // One-second pause. setDuration(100) then applies to each child, so the five steps take 100
      // ms each and the path completes 500 ms after the delay.
      animatorSet.setStartDelay(1000);
      animatorSet.setDuration(100);
      animatorSet.start();
      animationStarted = true;
    }
  }

  private ValueAnimator getLine1Animation() {
    // Animates the length drawn so far. With size 430 the value runs from 0 to 286, moving line1X
    // from 430 to 144.
    ValueAnimator animator = ValueAnimator.ofFloat(0, line1StartX - line2StartX);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        L.d("value:" + value);
        line1X = line1StartX - value;
        L.d("line1x:" + line1X);
        ViewCompat.postInvalidateOnAnimation(WelcomeSecondPageView.this);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Circle 1 pops in while the next step in the sequence draws arc 1.
        showCircle1();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animator;
  }

  private ValueAnimator getCircle1Animation() {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 180);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        // Negated so the arc goes counterclockwise around the left side.
        arc1Sweep = -value;
        ViewCompat.postInvalidateOnAnimation(WelcomeSecondPageView.this);
      }
    });
    return animator;
  }

  private ValueAnimator getLine2Animation() {
    // With size 430 the line grows by 100 pixels, from x 144 to 244.
    ValueAnimator animator = ValueAnimator.ofFloat(0, line3StartX - line2StartX);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        line2X = value + line2StartX;
        ViewCompat.postInvalidateOnAnimation(WelcomeSecondPageView.this);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        showCircle2();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animator;
  }

  private ValueAnimator getCircle2Animation() {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 180);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        // A positive sweep runs clockwise around the right side.
        arc2Sweep = value;
        ViewCompat.postInvalidateOnAnimation(WelcomeSecondPageView.this);
      }
    });
    return animator;
  }

  private ValueAnimator getLine3Animation() {
    // The range equals line3StartX, so line3X ends at 0, the view's left edge.
    ValueAnimator animator = ValueAnimator.ofFloat(0, line3StartX);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        line3X = line3StartX - value;
        ViewCompat.postInvalidateOnAnimation(WelcomeSecondPageView.this);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The last circle starts the circle, owl and dialog chain that finishes the intro.
        showCircle3();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animator;
  }


  /**
   * Returned unstarted so callers can attach listeners first; every call site passes a delay of 0.
   */
  private ValueAnimator createScaleAnimator(long delay, final View target) {
    ValueAnimator scaleOut = ValueAnimator.ofFloat(0, 1).setDuration(130);
    scaleOut.setStartDelay(delay);
    scaleOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        ViewHelper.setScaleX(target, value);
        ViewHelper.setScaleY(target, value);
      }
    });
    return scaleOut;
  }

  /**
   * Fades the target in and slides it down over 130 ms.
   */
  private ValueAnimator createFadeTranslateAnimator(long delay, final View target) {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(130);
    animator.setStartDelay(delay);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        ViewHelper.setAlpha(target, value);
        // Equals 0 at value 1, the rest position.
        ViewHelper.setTranslationY(target, value * owlOffset - owlOffset);
      }
    });
    return animator;
  }

  private void showCircle1() {
    // Each showCircle method chains to its owl once the scale-in ends.
    ValueAnimator scaleOut = createScaleAnimator(0, circle1View);
    scaleOut.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        showOwl1();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    scaleOut.start();
  }

  private void showCircle2() {
    ValueAnimator scaleOut = createScaleAnimator(0, circle2View);
    scaleOut.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        showOwl2();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    scaleOut.start();
  }

  private void showCircle3() {
    ValueAnimator scaleOut = createScaleAnimator(0, circle3View);
    scaleOut.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        showOwl3();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    scaleOut.start();
  }

  private void showOwl1() {
    createFadeTranslateAnimator(0, owl1View).start();
  }

  private void showOwl2() {
    createFadeTranslateAnimator(0, owl2View).start();
  }

  private void showOwl3() {
    ValueAnimator valueAnimator = createFadeTranslateAnimator(0, owl3View);
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        showDialogs();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    valueAnimator.start();
  }

  private void showDialogs() {
    // Resetting the counters lets each run of showDialogs loop each dialog the same number of
    // times.
    dialog1LoopCount = 0;
    dialog2LoopCount = 0;
    dialog3LoopCount = 0;
    final AnimatorSet dialog1Set = new AnimatorSet();
    // The set ends with its 770 ms move. The pulse's fade-out is started separately but ends at
    // about the same moment: 100 + 440 + 230 = 770 ms.
    dialog1Set.playTogether(createDialogAlphaPulse(dialog1View), getDialog1PosAnimator());
    // Start delays of 200, 370 and 540 ms stagger the three dialogs.
    dialog1Set.setStartDelay(200);
    dialog1Set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Count trace: ends 1 and 2 see 0 and 1 and restart the set, and end 3 sees 2 and runs the
        // final step, so the loop set plays three times.
        if (dialog1LoopCount < 2) {
          dialog1Set.start();
          dialog1LoopCount += 1;
        } else {
          AnimatorSet animatorSet = new AnimatorSet();
          // The final step moves dialog 1 to rest and fades it in over 770 ms, leaving it visible
          // at zero translation.
          animatorSet.playTogether(getDialog1RightDownAnimator(), createAlphaIn(dialog1View, 770));
          animatorSet.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    final AnimatorSet dialog2Set = new AnimatorSet();
    dialog2Set.playTogether(createDialogAlphaPulse(dialog2View), createDialogSlideSequence(dialog2View));
    dialog2Set.setStartDelay(370);
    dialog2Set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (dialog2LoopCount < 2) {
          dialog2Set.start();
          dialog2LoopCount += 1;
        } else {
          AnimatorSet animatorSet = new AnimatorSet();
          // Same final step for dialog 2, using the down-right slide.
          animatorSet.playTogether(createSlideToOrigin(dialog2View), createAlphaIn(dialog2View, 770));
          animatorSet.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    final AnimatorSet dialog3Set = new AnimatorSet();
    dialog3Set.playTogether(createDialogAlphaPulse(dialog3View), createDialogSlideSequence(dialog3View));
    dialog3Set.setStartDelay(540);
    dialog3Set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (dialog3LoopCount < 2) {
          dialog3Set.start();
          dialog3LoopCount += 1;
        } else {
          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(createSlideToOrigin(dialog3View), createAlphaIn(dialog3View, 770));
          animatorSet.start();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    AnimatorSet allSet = new AnimatorSet();
    // The three sets start together; their own start delays provide the stagger.
    allSet.playTogether(dialog1Set, dialog2Set, dialog3Set);
    allSet.start();
  }

  private ObjectAnimator createDialogAlphaPulse(final View view) {
    // 100 ms fade-in as the set's child. The fade-out is created anew on each end, so every loop
    // gets a fresh one.
    ObjectAnimator dialogAlpha = createAlphaIn(view, 100);
    dialogAlpha.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        ObjectAnimator alphaOut = createAlphaOut(view, 230);
        alphaOut.setStartDelay(440);
        alphaOut.start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return dialogAlpha;
  }

  /**
   * Moves dialog 1 from its up-left start to rest in 770 ms, then back up-left in 230 ms, so each
   * loop ends where the next one begins.
   */
  private ValueAnimator getDialog1PosAnimator() {
    ValueAnimator dialog1Pos1 = getDialog1RightDownAnimator();
    dialog1Pos1.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        getDialog1LeftUpAnimator().start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return dialog1Pos1;
  }

  /**
   * Same pattern for a down-right start: to rest in 770 ms, then back out in 230 ms.
   */
  private ValueAnimator createDialogSlideSequence(final View target) {
    ValueAnimator slideToOrigin = createSlideToOrigin(target);
    slideToOrigin.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        ValueAnimator slideFromOrigin = createSlideFromOrigin(target);
        slideFromOrigin.start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return slideToOrigin;
  }

  private ObjectAnimator createAlphaIn(View target, long duration) {
    // Animates the target's alpha property by name from 0 to 1; returned unstarted.
    ObjectAnimator alphaIn = ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(duration);
    return alphaIn;
  }

  private ObjectAnimator createAlphaOut(View target, long duration) {
    ObjectAnimator alphaOut = ObjectAnimator.ofFloat(target, "alpha", 1, 0).setDuration(duration);
    return alphaOut;
  }

  private ValueAnimator getDialog1RightDownAnimator() {
    ValueAnimator dialog1Pos = ValueAnimator.ofFloat(0, 1).setDuration(770);
    dialog1Pos.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Translation runs linearly from -o to 0 on both axes, where o = dialogOffset * scale;
        // with scale 2 that is -20 to 0.
        ViewHelper.setTranslationX(dialog1View, dialogOffset * scale * value - dialogOffset * scale);
        ViewHelper.setTranslationY(dialog1View, value * (dialogOffset * scale) - dialogOffset * scale);
      }
    });
    return dialog1Pos;
  }

  private ValueAnimator getDialog1LeftUpAnimator() {
    ValueAnimator dialog1Pos2 = ValueAnimator.ofFloat(0, 1).setDuration(230);
    dialog1Pos2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // From 0 back to -o, the starting offset set in initViews.
        ViewHelper.setTranslationX(dialog1View, -dialogOffset * scale * value);
        ViewHelper.setTranslationY(dialog1View, value * (-dialogOffset * scale));
      }
    });
    return dialog1Pos2;
  }

  private ValueAnimator createSlideFromOrigin(final View target) {
    ValueAnimator slideFromOrigin = ValueAnimator.ofFloat(0, 1).setDuration(230);
    slideFromOrigin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // From 0 to +o, the starting offset of dialogs 2 and 3.
        ViewHelper.setTranslationX(target, dialogOffset * scale * value);
        ViewHelper.setTranslationY(target, value * (dialogOffset * scale));
      }
    });
    return slideFromOrigin;
  }

  private ValueAnimator createSlideToOrigin(final View target) {
    ValueAnimator slideFromOrigin = ValueAnimator.ofFloat(0, 1).setDuration(770);
    slideFromOrigin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Moves the target from +o on both axes to 0 over 770 ms, ending at rest.
        ViewHelper.setTranslationX(target, -dialogOffset * scale * value + dialogOffset * scale);
        ViewHelper.setTranslationY(target, value * (-dialogOffset * scale) + dialogOffset * scale);
      }
    });
    return slideFromOrigin;
  }
}
