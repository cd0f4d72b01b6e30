/*
 * Builds a welcome page inside a square of the given size, with every offset multiplied by scale:
 * a radar group turned away by 70 degrees, four hidden points, a hidden scan light, and a
 * WhiteSquareAvoidCircleView on top. The constructor builds all the views. playEntrance then runs
 * the animation once, starting with the radar group rotating back to upright. When that ends, the
 * scan light fades in and spins while the points fade in one after another and then blink. Each
 * stage starts the next from an end listener, and rotationAngle is shared between the initial pose
 * and the entrance animation.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrodor.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class WelcomeFourPageView extends RelativeLayout {

    private RelativeLayout radarContainer;
    private ImageView radarPoint1;
    private ImageView radarPoint2;
    private ImageView radarPoint3;
    private ImageView radarPoint4;

    private ImageView scanLight;

    /**
     * Guards playEntrance so the sequence starts only on the first call; nothing resets it.
     */
    private boolean animationStarted = false;

    /**
     * Offset in degrees: setup turns the container to -70, and getRadarAnimation brings it back to
     * 0.
     */
    private float rotationAngle = 70;

    private Context context;
    /**
     * Multiplier from design units to pixels; with scale 2, the back hand is 380 px wide and a
     * point is 22 px square.
     */
    private float scale;
    /**
     * Side in pixels of the overlay square, also used as both pivot coordinates of the radar
     * container.
     */
    private int size;

    public WelcomeFourPageView(Context context, int size, float scale) {
        super(context);

        this.context = context;
        this.size = size;
        this.scale = scale;

        setupViews();
    }

    private void setupViews() {
        setBackgroundResource(R.drawable.ic_welcome_4_bg);

        addRadarViews();
        addRadarPoints();
        addScanLight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        // Added last, so it is drawn above the radar, points and scan light.
        addView(new WhiteSquareAvoidCircleView(context), layoutParams);
    }

    private void addRadarViews() {
        radarContainer = new RelativeLayout(context);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_welcome_4_hand_back);
        int bgWidth = (int) (scale * 190);
        // Height follows from width by a fixed ratio; at scale 1, bgWidth is 190 and bgHeight is
        // 419.
        int bgHeight = (int) (bgWidth * 2.2052631578947368421052631578947f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        radarContainer.addView(imageView, params);
        ViewHelper.setTranslationX(imageView, scale * 40);
        ViewHelper.setTranslationY(imageView, scale * 40);

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.ic_welcome_4_radar);
        int radarWidth = (int) (scale * 271);
        // At scale 1, radarWidth is 271 and radarHeight is 295.
        int radarHeight = (int) (radarWidth * 1.0885609f);
        params = new RelativeLayout.LayoutParams(radarWidth, radarHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        radarContainer.addView(imageView2, params);

        ImageView imageView3 = new ImageView(context);
        imageView3.setImageResource(R.drawable.ic_welcome_4_hand_front);
        int handWidth = (int) (scale * 117);
        // At scale 1, handWidth is 117 and handHeight is 163.
        int handHeight = (int) (handWidth * 1.3931623932f);
        params = new RelativeLayout.LayoutParams(handWidth, handHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        radarContainer.addView(imageView3, params);
        // Shifts the front hand left by half the radar width, for example 135.5 px at scale 1.
        ViewHelper.setTranslationX(imageView3, -radarWidth / (float)2);
        ViewHelper.setTranslationY(imageView3, scale * 40);


        // The container matches this view, so the pivot set below is measured from the same
        // top-left corner as this view.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(radarContainer, params);
        // Rotate around the bottom-right corner so the radar swings in from the side
        ViewHelper.setPivotX(radarContainer, size);
        ViewHelper.setPivotY(radarContainer, size);
        // Initial pose that the entrance animation interpolates back from.
        ViewHelper.setRotation(radarContainer, -rotationAngle);
    }

    /**
     * Points sit at fixed scaled margins from the top-left, 11 units square. At scale 1, point 1
     * is at left 192, top 178.
     */
    private void addRadarPoints() {
        radarPoint1 = new ImageView(context);
        radarPoint1.setImageResource(R.drawable.ic_welcome_4_radar_point);
        int pointWidth = (int) (scale * 11);
        LayoutParams params = new LayoutParams(pointWidth, pointWidth);
        int topMargin = (int) (scale * 178);
        int leftMargin = (int) (scale * 192);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        addView(radarPoint1, params);

        radarPoint2 = new ImageView(context);
        radarPoint2.setImageResource(R.drawable.ic_welcome_4_radar_point);
        params = new LayoutParams(pointWidth, pointWidth);
        topMargin = (int) (scale * 226);
        leftMargin = (int) (scale * 144);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        addView(radarPoint2, params);

        radarPoint3 = new ImageView(context);
        radarPoint3.setImageResource(R.drawable.ic_welcome_4_radar_point);
        params = new LayoutParams(pointWidth, pointWidth);
        topMargin = (int) (scale * 192);
        leftMargin = (int) (scale * 275);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        addView(radarPoint3, params);

        radarPoint4 = new ImageView(context);
        radarPoint4.setImageResource(R.drawable.ic_welcome_4_radar_point);
        params = new LayoutParams(pointWidth, pointWidth);
        topMargin = (int) (scale * 276);
        leftMargin = (int) (scale * 242);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        addView(radarPoint4, params);

        // Keeps the points invisible until their delayed fade-ins in startScanSequence run.
        ViewHelper.setAlpha(radarPoint1, 0);
        ViewHelper.setAlpha(radarPoint2, 0);
        ViewHelper.setAlpha(radarPoint3, 0);
        ViewHelper.setAlpha(radarPoint4, 0);
    }

    private void addScanLight() {
        scanLight = new ImageView(context);
        scanLight.setImageResource(R.drawable.ic_welcome_4_scan_light);
        // FIT_XY stretches the drawable to fill the square box, so it stays centered while it
        // rotates.
        scanLight.setScaleType(ImageView.ScaleType.FIT_XY);

        int width = (int) (scale * 226);
        LayoutParams params = new LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(scanLight, params);

        // Nudges the light 14 units down, for example 28 px at scale 2; alpha 0 hides it until the
        // scan starts.
        ViewHelper.setTranslationY(scanLight, 14f * scale);
        ViewHelper.setAlpha(scanLight, 0);
    }

    /**
     * Only the first call has any effect. Calling it again after the sequence, or while it is
     * running, does nothing.
     */
    public void playEntrance() {
        if(animationStarted == false) {
            ValueAnimator animator = getRadarAnimation();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // In Animator semantics a cancelled animator also reports end, so the scan
                    // sequence starts after a cancel as well.
                    startScanSequence();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();

            animationStarted = true;
        }
    }

    private ValueAnimator getRadarAnimation() {
        // The 670 ms delay plus 500 ms of rotation means the scan sequence begins about 1170 ms
        // after playEntrance.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.setStartDelay(630+40);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float)animation.getAnimatedValue();
                // Progress 0 gives -70 degrees, 0.5 gives -35, and 1 gives 0, ending upright.
                ViewHelper.setRotation(radarContainer, -rotationAngle + progress * rotationAngle);
            }
        });
        return animator;
    }

    /**
     * All five animators start together; the points' delays then stagger them 230 ms apart.
     */
    private void startScanSequence() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The gap between delays (370, 600, 830, 1060) equals the 230 ms fade, so each point
        // finishes fading just as the next starts.
        animatorSet.playTogether(
                getScanAnimationSet(),
                createFadeInAnimator(radarPoint1, 370),
                createFadeInAnimator(radarPoint2, 600),
                createFadeInAnimator(radarPoint3, 830),
                createFadeInAnimator(radarPoint4, 1060)
        );
        animatorSet.start();
    }

    private AnimatorSet getScanAnimationSet() {
        // 670 ms fade to full; its end listener then dims the light to 0.8 over 2000 ms and leaves
        // it there.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scanLight, "alpha", 0, 1).setDuration(670);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(scanLight, "alpha", 1, 0.8f).setDuration(2000);
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Five separate 1500 ms spins played one after another, 7500 ms in all. Each runs 0 to
        // 360, and 360 looks the same as 0, so the restarts are not visible.
        animatorSet.playSequentially(
                getScanLightRotateAnimation(),
                getScanLightRotateAnimation(),
                getScanLightRotateAnimation(),
                getScanLightRotateAnimation(),
                getScanLightRotateAnimation()
        );

        AnimatorSet set = new AnimatorSet();
        // The fade-in and the spinning run at the same time, so the light is already turning while
        // it appears.
        set.playTogether(
                animator,
                animatorSet
        );
        return set;
    }

    /**
     * The view is final because the anonymous listener uses it to start the blinking.
     */
    private ObjectAnimator createFadeInAnimator(final View view, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(230);
        animator.setStartDelay(startDelay);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Blinking begins only once the point has reached full alpha.
                runBlinkSequence(view);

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

    private void runBlinkSequence(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Six fade-out/fade-in pairs of 500 ms each take 6000 ms and end at alpha 1. Point 4
        // begins blinking at 1290 ms and stops at 7290 ms, just before the 7500 ms spin ends.
        animatorSet.playSequentially(
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view),
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view),
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view),
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view),
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view),
                createFadeOutAnimator(view),
                createFadeInBlinkAnimator(view)
        );
        animatorSet.start();
    }

    private ObjectAnimator createFadeOutAnimator(View view) {
        // Dims to 0.2 rather than 0, so the point stays faintly visible between blinks.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f)
                .setDuration(500);
        return animator;
    }

    private ObjectAnimator createFadeInBlinkAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1)
                .setDuration(500);
        return animator;
    }

    private ValueAnimator getScanLightRotateAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float)animation.getAnimatedValue();
                // Progress maps linearly to degrees, for example 0.25 gives 90, turning the light
                // about its pivot.
                ViewHelper.setRotation(scanLight, progress * 360);
            }
        });

        return animator;
    }
}
