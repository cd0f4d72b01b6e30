/*
 * Builds a square welcome page in code and animates it once. Every child size comes from scale
 * applied to base pixel sizes, and positions come from viewSize and the runner's size. In
 * initViews, paodaoView is shifted down and runmanView left, while the three blinking images start
 * at alpha 0. startAnimation then plays all five animations together: two slide the first images
 * into place, and three fade in after different delays. Each fade-in chains into a short
 * fast-blink loop and then a slower one, driven by listeners that restart their own AnimatorSet up
 * to a count.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrodor.R;
import com.obrodor.lib.L;
import com.obrodor.utils.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class WelcomeFirstPageView extends RelativeLayout {

    /**
     * Kept only to create the child views in initViews.
     */
    private Context context;
    /**
     * Multiplier turning base sizes (240, 111, 98, 114) into pixel widths.
     */
    private float scale;
    /**
     * Side length of the square page; widths, margins and the runner's start offset derive from
     * it.
     */
    private int viewSize;

    private ImageView paodaoView;
    private ImageView runmanView;
    private ImageView rightHandView;
    private ImageView rightLegView;
    private ImageView leftLegView;

    /**
     * Start offsets that the slide animations bring back to zero.
     */
    private int runmanOffsetX;
    private int paodaoOffsetY;

    /**
     * Makes startAnimation run once; later calls do nothing.
     */
    private boolean started = false;

    /**
     * initViews runs here, so children and offsets exist before startAnimation is called.
     */
    public WelcomeFirstPageView(Context context, int size, float scale) {
        super(context);
        this.context = context;
        this.viewSize = size;
        this.scale = scale;
        L.d("mScale:" + this.scale);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.ic_welcome_1_bg);

        // 泡导
        paodaoView = new ImageView(context);
        paodaoView.setImageResource(R.drawable.ic_welcome_1_paodao);
        paodaoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Full page width and one third of it as height, bottom-aligned: viewSize 900 gives
        // 900x300.
        LayoutParams llParams = new LayoutParams(viewSize,
                (int) (viewSize / 3f));
        llParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(paodaoView, llParams);
        // 初始化位移
        paodaoOffsetY = ViewUtils.getViewHeight(paodaoView);
        ViewHelper.setTranslationY(paodaoView, paodaoOffsetY);

        // 小人
        runmanView = new ImageView(context);
        runmanView.setImageResource(R.drawable.ic_welcome_1_runman);
        int runmanWidth = (int) (240 * scale);
        L.d("rmWidth:" + runmanWidth);
        // Height is about 1.033 times the width; at scale 1.5 the width is 360.
        int runmanHeight = (int) (1.0333333f * runmanWidth);
        L.d("rmHeight:" + runmanHeight);
        LayoutParams runmanParams = new LayoutParams(runmanWidth, runmanHeight);
        runmanParams.addRule(CENTER_IN_PARENT);
        addView(runmanView, runmanParams);
        // 初始化位移
        runmanOffsetX = ViewUtils.getViewWidth(runmanView) / 2
                + viewSize / 2;
        ViewHelper.setTranslationX(runmanView, -runmanOffsetX);

        // right hand
        rightHandView = new ImageView(context);
        rightHandView.setImageResource(R.drawable.ic_welcome_1_sight1);
        int rhWidth = (int) (111 * scale);
        int rhHeight = (int) (0.6396396f * rhWidth);
        L.d("rhWidth:" + rhWidth + "rhHeight:" + rhHeight);
        LayoutParams rhParams = new LayoutParams(rhWidth, rhHeight);
        rhParams.addRule(CENTER_HORIZONTAL);
        // The runner's top edge minus two thirds of this image's height, so it overlaps the runner
        // by a third. For viewSize 900, runner height 372 and rhHeight 106: 264 - 70.67 gives 193.
        int topMargin = (int) ((viewSize - runmanHeight) / 2f - rhHeight * 2f
                / 3f);
        L.d("rhTopMargin:" + topMargin);
        rhParams.setMargins(0, topMargin, 0, 0);
        addView(rightHandView, rhParams);
        // Invisible until its fade-in in createBlinkAnimator.
        ViewHelper.setAlpha(rightHandView, 0f);

        // right leg
        rightLegView = new ImageView(context);
        rightLegView.setImageResource(R.drawable.ic_welcome_1_sight2);
        int rlWidth = (int) (98 * scale);
        int rlHeight = (int) (0.67346936f * rlWidth);
        L.d("rlWidth:" + rlWidth + "rlHeight:" + rlHeight);
        LayoutParams rlParams = new LayoutParams(rlWidth, rlHeight);
        rlParams.addRule(ALIGN_PARENT_RIGHT);
        rlParams.addRule(ALIGN_PARENT_BOTTOM);
        // The gap from the page's right edge to the runner's, minus 18/98 of this image's width,
        // so it sticks out past the runner by that share.
        int rightMargin = (int) ((viewSize - runmanWidth) / 2f - rlWidth * 18f
                / 98f);
        // The gap from the page's bottom to the runner's bottom, plus 70/248 of the runner's
        // height.
        int bottomMargin = (int) ((viewSize - runmanHeight) / 2f + runmanHeight
                * 70f / 248f);
        rlParams.setMargins(0, 0, rightMargin, bottomMargin);
        addView(rightLegView, rlParams);
        ViewHelper.setAlpha(rightLegView, 0f);

        // left leg
        leftLegView = new ImageView(context);
        leftLegView.setImageResource(R.drawable.ic_welcome_1_sight3);
        int llWidth = (int) (114 * scale);
        int llHeight = (int) (0.6315789f * llWidth);
        LayoutParams leftLegParams = new LayoutParams(llWidth, llHeight);
        leftLegParams.addRule(ALIGN_PARENT_LEFT);
        leftLegParams.addRule(ALIGN_PARENT_BOTTOM);
        // Mirrors the right leg on the left side: it sticks out a third of its width past the
        // runner's left edge and sits 42/248 of the runner's height above its bottom. bottomMargin
        // is reused.
        int leftMargin = (int) ((viewSize - runmanWidth) / 2f - llWidth * 1f
                / 3f);
        bottomMargin = (int) (runmanHeight * 42f / 248f + (viewSize - runmanHeight)
                / 2f);
        L.d("llLeftMargin:" + leftMargin);
        L.d("llBottomMargin:" + bottomMargin);
        leftLegParams.setMargins(leftMargin, 0, 0, bottomMargin);
        addView(leftLegView, leftLegParams);
        ViewHelper.setAlpha(leftLegView, 0f);

        // 方框
        WhiteSquareAvoidCircleView squareView = new WhiteSquareAvoidCircleView(
                context);
        // Added last, so it is drawn over every other child.
        LayoutParams squareParams = new LayoutParams(viewSize, viewSize);
        addView(squareView, squareParams);
    }

    /**
     * Starts all five together; the fade-in delays (670, 830 and 1000 ms) stagger the blinking
     * images after the 170 ms and 270 ms slides.
     */
    public void startAnimation() {
        if (!started) {
            ValueAnimator paodaoAnimator = getPaodaoAnimation();
            ValueAnimator runmenAnimator = getRunmanAnimation();
            ObjectAnimator rhAnimator = getRightHandAnimation();
            ObjectAnimator rlAnimator = getRightLegAnimation();
            ObjectAnimator llAnimator = getLeftLegAnimation();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(paodaoAnimator, runmenAnimator, rhAnimator,
                    rlAnimator, llAnimator);
            animatorSet.start();
            started = true;
        }
    }

    private ValueAnimator getPaodaoAnimation() {
        // Linear in the animated value: translationY goes from paodaoOffsetY at 0 to 0 at 1.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(170);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float inc = (Float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(paodaoView, (1f - inc)
                        * paodaoOffsetY);
            }
        });
        return va;
    }

    private ValueAnimator getRunmanAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(270);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float inc = (Float) animation.getAnimatedValue();
                // Goes from -runmanOffsetX to 0, so the runner slides in from the left to the
                // centre.
                ViewHelper.setTranslationX(runmanView, inc * runmanOffsetX
                        - runmanOffsetX);
            }
        });
        return va;
    }

    /**
     * Counts how many times each blink set has restarted; each view has its own pair, so the three
     * loops do not interfere.
     */
    private int rightHandCount30, rightHandCount60;
    private int rightLegCount30, rightLegCount60;
    private int leftLegCount30, leftLegCount60;

    /**
     * Counters are reset here, before the chain starts. The fast set runs 3 times, because it
     * restarts at counts 0 and 1 and then hands off at 2. The slow set then runs 4 times,
     * restarting at counts 0, 1 and 2 and stopping at 3.
     */
    private ObjectAnimator getRightHandAnimation() {
        rightHandCount30 = 0;
        rightHandCount60 = 0;

        final AnimatorSet alpha60CountAnimator = new AnimatorSet();
        alpha60CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from its own end listener makes the loop; the counter goes up after
                // start() and is checked only at the next end.
                if (rightHandCount60 < 3) {
                    L.d("alpha100With60Count:" + rightHandCount60);
                    alpha60CountAnimator.start();
                    rightHandCount60++;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        final AnimatorSet alpha30CountAnimator = new AnimatorSet();
        alpha30CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rightHandCount30 < 2) {
                    L.d("alpha100With30Count:" + rightHandCount30);
                    alpha30CountAnimator.start();
                    rightHandCount30++;
                } else {
                    // After the last fast blink, control passes to the slow loop.
                    alpha60CountAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        return createBlinkAnimator(670, rightHandView, alpha30CountAnimator,
                alpha60CountAnimator);
    }

    /**
     * Same schedule as the right hand, with its own counters.
     */
    private ObjectAnimator getRightLegAnimation() {
        rightLegCount30 = 0;
        rightLegCount60 = 0;

        final AnimatorSet alpha60CountAnimator = new AnimatorSet();
        alpha60CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rightLegCount60 < 3) {
                    L.d("alpha100With60Count:" + rightLegCount60);
                    alpha60CountAnimator.start();
                    rightLegCount60++;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        final AnimatorSet alpha30CountAnimator = new AnimatorSet();
        alpha30CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rightLegCount30 < 2) {
                    L.d("alpha100With30Count:" + rightLegCount30);
                    alpha30CountAnimator.start();
                    rightLegCount30++;
                } else {
                    alpha60CountAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        return createBlinkAnimator(830, rightLegView, alpha30CountAnimator,
                alpha60CountAnimator);
    }

    /**
     * Same schedule again, with its own counters.
     */
    private ObjectAnimator getLeftLegAnimation() {
        leftLegCount30 = 0;
        leftLegCount60 = 0;

        final AnimatorSet alpha60CountAnimator = new AnimatorSet();
        alpha60CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (leftLegCount60 < 3) {
                    L.d("alpha100With60Count:" + leftLegCount60);
                    alpha60CountAnimator.start();
                    leftLegCount60++;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        final AnimatorSet alpha30CountAnimator = new AnimatorSet();
        alpha30CountAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (leftLegCount30 < 2) {
                    L.d("alpha100With30Count:" + leftLegCount30);
                    alpha30CountAnimator.start();
                    leftLegCount30++;
                } else {
                    alpha60CountAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        return createBlinkAnimator(1000, leftLegView, alpha30CountAnimator,
                alpha60CountAnimator);
    }

    /**
     * Fills the caller's two sets with alpha animators on target and returns the delayed fade-in
     * that starts the fast set. The caller's listeners then drive the rest, so both sets must be
     * filled here before anything starts.
     */
    private ObjectAnimator createBlinkAnimator(long startDelay, Object target,
            final AnimatorSet alpha30CountAnimator, AnimatorSet alpha60CountAnimator) {

        L.d("startDelay:" + startDelay);
        // Slow blink: alpha 1 to 0.6 and back, 333 ms each, 666 ms per run.
        alpha60CountAnimator.playSequentially(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0.6f).setDuration(
                        333),
                ObjectAnimator.ofFloat(target, "alpha", 0.6f, 1f).setDuration(
                        333));

        // Fast blink: alpha 1 to 0.3 and back, 100 ms each, 200 ms per run.
        alpha30CountAnimator.playSequentially(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f).setDuration(
                        100),
                ObjectAnimator.ofFloat(target, "alpha", 0.3f, 1f).setDuration(
                        100));

        // Fades from 0 to 1 over 170 ms, after startDelay counted from when the combined set
        // starts.
        ObjectAnimator rhAnimator = ObjectAnimator.ofFloat(target, "alpha", 0f,
                1f).setDuration(170);
        rhAnimator.setStartDelay(startDelay);
        rhAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The blink loops begin only once the fade-in ends.
                alpha30CountAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        return rhAnimator;
    }

}
