/*
 * Builds a welcome page scene in code: stars, six tilted light images, a stage, a people image
 * with a yellow light, and on top a white overlay with a circular hole. The constructor lays
 * everything out in a start pose. The stage and the people layout are pushed down by translation,
 * and the lights are tilted outward. startAnimation runs only once. Stars begin a fade loop, and
 * after 670 ms the lights swing upright while the stage rises halfway. When that set ends, the
 * people layout rises and the yellow light spins. The attached and finished flags, read by the
 * listeners, stop the star loops and the spin loop.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class WelcomeThirdPageView extends RelativeLayout {

    private Context context;
    /**
     * Side length in pixels of the square used for the overlay and the people layout. It is also
     * the starting downward offset of the people layout and the pivot X of the right-hand lights.
     */
    private int size;
    private ImageView topStarLeft;
    private ImageView topStarCenter;
    private ImageView rightStarUpper;
    private ImageView rightStarLower;
    private ImageView bottomStarLeft;
    private ImageView bottomStarCenter;
    private ImageView bottomStarRight;
    private ImageView light1;
    private ImageView light2;
    private ImageView light3;
    private ImageView light4;
    private ImageView light5;
    private ImageView light6;
    private ImageView peopleImage;

    /**
     * Starting tilt in degrees of light1/light2, light3/light4 and light5/light6. Left images get
     * the positive angle and right images the negative one, and createRotateAnimator swings each
     * back to 0.
     */
    private float x = 23;
    private float y = 35;
    private float z = 50;
    private ImageView stageImage;

    /**
     * Multiplier from design units to pixels; every size and margin below is a design number times
     * scale, truncated to int.
     */
    private float scale;

    private int stageHeight;
    private RelativeLayout peopleLayout;
    private ImageView yellowLight;
    private int yellowLightHeight;
    private int peopleHeight;

    /**
     * size and scale must be stored before initViews, which reads them for every child's size and
     * offset.
     */
    public WelcomeThirdPageView(Context context, int size, float scale) {
        super(context);
        this.context = context;
        this.size = size;
        this.scale = scale;
        initViews();

    }

    private void initViews() {

        // Children are added in draw order: the people layout, then the stage over it, then the
        // lights, and the overlay last.
        setBackgroundResource(R.drawable.ic_welcome_3_bg);
        addStars();
        addStage();
        addLights();
        // Added last, so it draws above every other child, size by size at the top-left corner.
        addView(new WhiteSquareAvoidCircleView(context), new LayoutParams(size, size));


    }

    private void addStars() {

        topStarLeft = new ImageView(context);
        topStarLeft.setImageResource(R.drawable.ic_welcome_3_star);
        int smallSize = (int) (14 * scale);
        // largeSize is two thirds of smallSize, so the stars using it are the smaller ones; with
        // scale 2, smallSize is 28 and largeSize is (int) 18.67 = 18.
        int largeSize = (int) (smallSize * 2 / 3.0f);
        LayoutParams topStarLeftParams = new LayoutParams(smallSize, smallSize);
        topStarLeftParams.setMargins((int) (140 * scale), (int) (70 * scale), 0, 0);
        addView(topStarLeft, topStarLeftParams);

        topStarCenter = new ImageView(context);
        topStarCenter.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams topStarCenterParams = new LayoutParams(smallSize, smallSize);
        topStarCenterParams.setMargins((int) (70 * scale), (int) (170 * scale), 0, 0);
        addView(topStarCenter, topStarCenterParams);

        rightStarUpper = new ImageView(context);
        rightStarUpper.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams rightStarUpperParams = new LayoutParams(largeSize, largeSize);
        // With ALIGN_PARENT_RIGHT, the right margin rather than the left one places this star.
        rightStarUpperParams.addRule(ALIGN_PARENT_RIGHT);
        rightStarUpperParams.setMargins(0, (int) (100 * scale), (int) (150 * scale), 0);
        addView(rightStarUpper, rightStarUpperParams);

        rightStarLower = new ImageView(context);
        rightStarLower.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams rightStarLowerParams = new LayoutParams(largeSize, largeSize);
        rightStarLowerParams.addRule(ALIGN_PARENT_RIGHT);
        rightStarLowerParams.setMargins(0, (int) (130 * scale), (int) (50 * scale), 0);
        addView(rightStarLower, rightStarLowerParams);

        bottomStarLeft = new ImageView(context);
        bottomStarLeft.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams bottomStarLeftParams = new LayoutParams(largeSize, largeSize);
        bottomStarLeftParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomStarLeftParams.setMargins((int) (75 * scale), 0, 0, (int) (120 * scale));
        addView(bottomStarLeft, bottomStarLeftParams);

        bottomStarCenter = new ImageView(context);
        bottomStarCenter.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams bottomStarCenterParams = new LayoutParams(largeSize, largeSize);
        bottomStarCenterParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomStarCenterParams.setMargins((int) (150 * scale), 0, 0, (int) (170 * scale));
        addView(bottomStarCenter, bottomStarCenterParams);

        bottomStarRight = new ImageView(context);
        bottomStarRight.setImageResource(R.drawable.ic_welcome_3_star);
        LayoutParams bottomStarRightParams = new LayoutParams(largeSize, largeSize);
        bottomStarRightParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomStarRightParams.addRule(ALIGN_PARENT_RIGHT);
        bottomStarRightParams.setMargins(0, 0, (int) (60 * scale), (int) (150 * scale));
        addView(bottomStarRight, bottomStarRightParams);

    }

    private void addStage() {

        stageImage = new ImageView(context);
        stageImage.setImageResource(R.drawable.ic_welcome_3_stage);

        int stageWidth = (int) (308 * scale);
        // Height follows from width by a fixed factor, truncated to int.
        int stageHeight = (int) (stageWidth * 0.6331169f);
        this.stageHeight = stageHeight;

        // Added before the stage, so the stage draws over the lower part of the people layout.
        peopleLayout = getPeopleAndYellowLightView();
        addView(peopleLayout);

        LayoutParams stageParams = new LayoutParams(stageWidth, stageHeight);
        stageParams.addRule(ALIGN_PARENT_BOTTOM);
        stageParams.addRule(CENTER_HORIZONTAL);

        addView(stageImage, stageParams);

        // In the start pose the bottom-aligned stage is shifted down by its full height and the
        // people layout by size, so both begin below their laid-out place; the rise animations
        // move them up from these offsets.
        ViewHelper.setTranslationY(stageImage, stageHeight);
        ViewHelper.setTranslationY(peopleLayout, size);
    }

    private void addLights() {

        light1 = new ImageView(context);
        light1.setImageResource(R.drawable.ic_welcome_3_light1);
        int width = (int) (335 * scale);
        int height = (int) (width * 1.2149254f);
        LayoutParams light1Params = new LayoutParams(width, height);
        addView(light1, light1Params);
        ViewHelper.setTranslationX(light1, -100 * scale);
        // Pivot at the top-left corner, so the tilt by x swings the image about that corner, after
        // it has been shifted left past the edge.
        ViewHelper.setPivotX(light1, 0);
        ViewHelper.setPivotY(light1, 0);
        ViewHelper.setRotation(light1, x);

        light2 = new ImageView(context);
        light2.setImageResource(R.drawable.ic_welcome_3_light2);
        LayoutParams light2Params = new LayoutParams(width, height);
        light2Params.addRule(ALIGN_PARENT_RIGHT);
        addView(light2, light2Params);
        ViewHelper.setTranslationX(light2, 100 * scale);
        // Pivot X is size, not this image's width, so the right-aligned image turns about a point
        // size pixels from its own left edge, at its top.
        ViewHelper.setPivotX(light2, size);
        ViewHelper.setPivotY(light2, 0);
        ViewHelper.setRotation(light2, -x);

        light3 = new ImageView(context);
        light3.setImageResource(R.drawable.ic_welcome_3_light3);
        int width1 = (int) (303 * scale);
        int height1 = (int) (width1 * 1.3531353f);
        LayoutParams light3Params = new LayoutParams(width1, height1);
        addView(light3, light3Params);
        ViewHelper.setTranslationX(light3, -15 * scale);
        ViewHelper.setPivotX(light3, 0);
        ViewHelper.setPivotY(light3, 0);
        ViewHelper.setRotation(light3, y);

        light4 = new ImageView(context);
        light4.setImageResource(R.drawable.ic_welcome_3_light4);
        LayoutParams light4Params = new LayoutParams(width1, height1);
        light4Params.addRule(ALIGN_PARENT_RIGHT);
        addView(light4, light4Params);
        ViewHelper.setTranslationX(light4, 15 * scale);
        ViewHelper.setPivotX(light4, size);
        ViewHelper.setPivotY(light4, 0);
        ViewHelper.setRotation(light4, -y);

        light5 = new ImageView(context);
        light5.setImageResource(R.drawable.ic_welcome_3_light5);
        int width2 = (int) (276 * scale);
        int height2 = (int) (width2 * 1.4927536f);
        LayoutParams light5Params = new LayoutParams(width2, height2);
        addView(light5, light5Params);
        ViewHelper.setTranslationX(light5, 45 * scale);
        ViewHelper.setPivotX(light5, 0);
        ViewHelper.setPivotY(light5, 0);
        ViewHelper.setRotation(light5, z);

        light6 = new ImageView(context);
        light6.setImageResource(R.drawable.ic_welcome_3_light6);
        LayoutParams light6Params = new LayoutParams(width2, height2);
        light6Params.addRule(ALIGN_PARENT_RIGHT);
        addView(light6, light6Params);
        ViewHelper.setTranslationX(light6, -45 * scale);
        ViewHelper.setPivotX(light6, size);
        ViewHelper.setPivotY(light6, 0);
        ViewHelper.setRotation(light6, -z);

    }

    private RelativeLayout getPeopleAndYellowLightView() {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // These params stick to the layout, because addView(peopleLayout) passes none of its own
        // and keeps the ones already set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        relativeLayout.setLayoutParams(layoutParams);

        peopleImage = new ImageView(context);

        // The generated id lets the yellow light align its top to this image inside the same
        // RelativeLayout.
        peopleImage.setId(ViewUtils.generateViewId());

        peopleImage.setImageResource(R.drawable.ic_welcome_3_people);


        // 560 / 5.0f is 112, so the image is 112 * scale pixels wide.
        int peopleWidth = (int) (560 / 5.0f * scale);
        int peopleHeight = (int) (peopleWidth * 2.0089285f);
        this.peopleHeight = peopleHeight;

        yellowLight = new ImageView(context);
        yellowLight.setImageResource(R.drawable.ic_welcome_3_yellow_light);
        yellowLight.setScaleType(ImageView.ScaleType.CENTER);
        int yellowLightWidth = (int) (559 * scale);
        int yellowLightHeight = (int) (yellowLightWidth * 0.050089445f);
        this.yellowLightHeight = yellowLightHeight;

        ViewHelper.setTranslationX(yellowLight, -15 * scale);
        // Starting in-plane tilt of 20 degrees; the spin animators swing it to -20 and back to 20.
        ViewHelper.setRotation(yellowLight, 20);

        LayoutParams viewParams = new LayoutParams(peopleWidth, peopleHeight);
        LayoutParams lightParams = new LayoutParams(yellowLightWidth, yellowLightHeight);

        viewParams.addRule(CENTER_HORIZONTAL);
        viewParams.addRule(ALIGN_PARENT_BOTTOM);

        lightParams.addRule(ALIGN_TOP, peopleImage.getId());

        relativeLayout.addView(peopleImage, viewParams);
        relativeLayout.addView(yellowLight, lightParams);

        return relativeLayout;
    }

    /**
     * Set once startAnimation has run. Later calls then do nothing, and onAttachedToWindow knows
     * to restart the star loops.
     */
    private boolean started = false;

    private final List<ObjectAnimator> starFadeOutAnimators = new ArrayList<ObjectAnimator>();
    private final List<ObjectAnimator> starFadeInAnimators = new ArrayList<ObjectAnimator>();
    /**
     * Read by the star fade listeners; while it is false, a finished fade does not start its
     * partner, so the loop stops.
     */
    private boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Detaching cancels the loops, so reattaching after startAnimation restarts each fade-out,
        // with its start delay.
        if (started) {
            for (ObjectAnimator animator : starFadeOutAnimators) {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before cancelling, because cancel also reports the animation as ended. Otherwise
        // the end listeners would start the partner animator again at once.
        attached = false;
        for (ObjectAnimator animator : starFadeOutAnimators) {
            animator.cancel();
        }
        for (ObjectAnimator animator : starFadeInAnimators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void startAnimation() {

        if (!started) {

            AnimatorSet starAnimatorSet = new AnimatorSet();

            // Start delays of 0, 300 or 600 ms stagger the stars; each returned fade-out is only
            // the first half of a loop that goes on after this set.
            starAnimatorSet.playTogether(
                    createFadeAnimator(topStarLeft, 300),
                    createFadeAnimator(topStarCenter, 600),
                    createFadeAnimator(rightStarUpper, 300),
                    createFadeAnimator(rightStarLower, 0),
                    createFadeAnimator(bottomStarLeft, 0),
                    createFadeAnimator(bottomStarCenter, 300),
                    createFadeAnimator(bottomStarRight, 600)
            );


            AnimatorSet lightAnimatorSet = new AnimatorSet();

            // All six lights swing from their start tilt to 0 over 500 ms while the stage rises
            // for 170 ms.
            lightAnimatorSet.playTogether(
                    createRotateAnimator(light1, x),
                    createRotateAnimator(light3, y),
                    createRotateAnimator(light5, z),
                    createRotateAnimator(light2, -x),
                    createRotateAnimator(light4, -y),
                    createRotateAnimator(light6, -z),
                    getStageAnimation()
            );

            // With this delay, the lights and stage finish at 670 + 500 = 1170 ms, after the last
            // star fade-out at 600 + 500 = 1100 ms. So the outer set ends at 1170 ms.
            lightAnimatorSet.setStartDelay(670);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(starAnimatorSet, lightAnimatorSet);
            set.start();

            // The people rise waits for the whole set to end; the fade-ins started from star
            // listeners are outside the set and do not hold it open.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimatorSet animatorSet = getPeopleAndYellowLightAnimation();
                    animatorSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            started = true;

        }


    }

    /**
     * Alpha ping-pongs between 1.0 and 0.2 while the view is attached to a window. The start delay is
     * kept on the fade-out animator, so it is applied again on every restart. The cycle length is
     * therefore 1000 ms plus the delay.
     */
    private ObjectAnimator createFadeAnimator(final View view, long delay) {

        final ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f).setDuration(500);
        final ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f).setDuration(500);
        // Both halves are kept, so detaching can cancel either one and reattaching can restart the
        // fade-outs.
        starFadeOutAnimators.add(fadeOutAnimator);
        starFadeInAnimators.add(fadeInAnimator);

        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (attached) {
                    fadeInAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (attached) {
                    fadeOutAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fadeOutAnimator.setStartDelay(delay);

        // Only the fade-out goes back to the caller's set, so the set plays just the first fade
        // and the listeners carry on the loop.
        return fadeOutAnimator;
    }

    private ValueAnimator createRotateAnimator(final View view, final float angle) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Rotation falls linearly from angle to 0; for light1 with angle 23, a value of
                // 0.5 gives 11.5 degrees.
                ViewHelper.setRotation(view, angle - value * angle);
            }
        });
        return animator;
    }

    private ValueAnimator getStageAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f).setDuration(170);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                // Translation goes from stageHeight to stageHeight / 2, so the stage ends with
                // half its height still below its laid-out place; with stageHeight 194 it moves
                // from 194 to 97.
                ViewHelper.setTranslationY(stageImage, stageHeight - value * (stageHeight / 2.0f));
            }
        });
        return animator;
    }

    private AnimatorSet getPeopleAndYellowLightAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Translation runs from size to -stageHeight / 2. With size 720 and stageHeight
                // 194, it starts at 720 and ends at 720 - 817 = -97, which lifts the layout by the
                // same 97 pixels that the stage stays lowered.
                ViewHelper.setTranslationY(peopleLayout, size - value * (size + stageHeight / 2.0f));
            }

        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The only place finished is set; the back spin reads it to decide whether to spin
                // again.
                markFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();

        // This set ends with the first forward spin; the back spins chained from it run on their
        // own, outside the set.
        animatorSet.playTogether(animator, createSpinAnimator());

        return animatorSet;

    }

    /**
     * Written by the people rise's end listener and read by each back spin's end listener.
     */
    private boolean finished = false;

    private void markFinished() {
        finished = true;
    }


    /**
     * The forward animator is built once and restarted with its listener kept; the back animator
     * is rebuilt at each forward end.
     */
    private ValueAnimator spinForwardAnimator;
    private ValueAnimator spinBackAnimator;


    // Flips the yellow light forward and back, repeating until the rise animation has finished.
    private ValueAnimator createSpinAnimator() {

        spinForwardAnimator = createYellowLightSpinAnimator(1, 0, 180);

        spinForwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // A fresh back animator, with its own listener, is built at every forward end, so
                // restarts add no listeners to an existing animator.
                spinBackAnimator = createYellowLightSpinAnimator(-1, 180, 360);

                spinBackAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The rise takes 500 ms and each spin 1000 ms, so finished is already true
                        // when the first back spin ends, and one forward-and-back cycle runs.
                        if (!finished) {
                            spinForwardAnimator.start();
                        } else {

                            logYellowLightRotation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                spinBackAnimator.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        return spinForwardAnimator;
    }

    /**
     * Runs once the loop stops and logs the final rotationY, which is toDegree of the last back
     * spin.
     */
    private void logYellowLightRotation() {

        if (yellowLight != null) {
            L.d("ylRotationYNow:" + ViewHelper.getRotationY(yellowLight));
        }

    }

    private ValueAnimator createYellowLightSpinAnimator(final int direction, final float fromDegree, final float toDegree) {
        ValueAnimator animator;
        // rotationY moves straight from fromDegree to toDegree, so forward then back makes one
        // full turn from 0 to 360 over two seconds.
        animator = ValueAnimator.ofFloat(fromDegree, toDegree).setDuration(1000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                ViewHelper.setRotationY(yellowLight, value);

                L.d("value:" + value);
                L.d("fromDegree:" + fromDegree);
                L.d("toDegree:" + toDegree);
                // The tilt follows the fraction of the way from fromDegree to toDegree. Forward
                // (direction 1) goes from 20 to -20, and back (direction -1) from -20 to 20; at
                // value 90 going forward the fraction is 0.5 and the tilt is 0. fromDegree must
                // differ from toDegree, or the fraction divides by zero.
                ViewHelper.setRotation(yellowLight, direction * (20 - (value - fromDegree) / (toDegree - fromDegree) * 40));

                L.d("yellowLight z rotation:" + ViewHelper.getRotation(yellowLight));
                L.d("yellowLight x rotation:" + ViewHelper.getRotationX(yellowLight));
                L.d("yellowLight y rotation:" + ViewHelper.getRotationY(yellowLight));

            }
        });

        return animator;
    }


}
