/*
 * Builds a BI page that asks the presenter for promotion trade results when first shown, then
 * fills in a title, up to three badge labels and a description with highlighting, and lays out
 * three overlapping circles for the top three trades. Sizes and offsets are given in 720 × 1280
 * design pixels and multiplied by widthScale and heightScale, which the constructor computes once.
 * When results arrive, layoutRankings picks the order in which the circles are added and places a
 * label for the first hit name next to the circle it matches. startAnimations then grows the
 * circles from zero one after another, and the label appears once the last circle finishes.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.utils.TextHighlighter;
import com.obrodor.utils.ViewUtils;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiPresenter;
import com.obrodor.modules.bi.bean.PromotionBiResults;
import com.obrodor.modules.bi.bean.PromotionTopNames;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class PromotionTradeView extends BaseBiView implements BiPresenter.PromotionBiListener {

    /**
     * Badge icons by rank position. The array's length of 3 also caps how many top names become
     * labels.
     */
    private static final int[] BADGE_DRAWABLES = {R.drawable.ic_bi_purple, R.drawable.ic_bi_blue, R.drawable.ic_bi_green};
    // Sizes and positions are given for a 720 x 1280 design and scaled to the screen
    private static final int BIG_SIZE = 267;
    /**
     * Together with BIG_SIZE, these are circle diameters in design pixels. createRankView scales
     * both sides by widthScale, so each circle stays square whatever the screen's aspect ratio.
     */
    private static final int MIDDLE_SIZE = 235;
    private static final int SMALL_SIZE = 185;
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;
    private TextView titleView;
    private TextView descView;
    private BiLabelView labelView;
    private BiPresenter presenter;
    /**
     * Recreated on every layoutRankings call. startAnimations needs all three to be set, and every
     * branch of layoutRankings places all three.
     */
    private View bigRankView;
    private View middleRankView;
    private View smallRankView;
    /**
     * Created only when the results carry a hit name. It stays invisible until the smallest circle
     * finishes growing.
     */
    private RelativeLayout hitContainer;
    private TextView hitNameView;
    private int screenWidth;
    private int screenHeight;
    private float widthScale;
    private float heightScale;
    /**
     * Set only in onBiPromotionBiLoad, so until a result arrives each onShow asks the presenter
     * again.
     */
    private boolean loaded = false;

    public PromotionTradeView(BaseActivity context) {
        super(context);
        // Registering as the listener routes the loads started in onShow back to this view's
        // callbacks.
        presenter = new BiPresenter(context);
        presenter.setListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 × 1920 screen gives widthScale = 1080 / 720 = 1.5 and heightScale = 1920
        // / 1280 = 1.5.
        widthScale = screenWidth / (float) DESIGN_WIDTH;
        heightScale = screenHeight / (float) DESIGN_HEIGHT;
        // The scale factors must be set before initViews runs, because it uses heightScale for the
        // description's bottom margin.
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        // Generated ids let the label view and the rank views anchor themselves with BELOW rules.
        titleView.setId(ViewUtils.generateViewId());
        titleView.setTextSize(15);
        titleView.setTextColor(getResources().getColor(R.color.text_color_gray));
        int padding = Tools.dip2px(context, 15);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_TOP);
        titleParams.leftMargin = padding;
        titleParams.topMargin = Tools.dip2px(context, 20);
        addContentView(titleView, titleParams);
        labelView = new BiLabelView(context);
        labelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.BELOW, titleView.getId());
        labelParams.leftMargin = padding;
        labelParams.rightMargin = padding;
        labelParams.topMargin = Tools.dip2px(context, 10);
        addContentView(labelView, labelParams);
        descView = new TextView(context);
        descView.setId(ViewUtils.generateViewId());
        descView.setTextSize(15);
        descView.setTextColor(getResources().getColor(R.color.text_color_gray));
        descView.setPadding(Tools.dip2px(getContext(), 15), 0,Tools.dip2px(getContext(), 15), 0);
        descView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams descViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The gap is scaled by height. At heightScale 1.5 it becomes (int) 172.5 = 172 px.
        descViewLayoutParams.bottomMargin = (int) (115 * heightScale);
        addContentView(descView, descViewLayoutParams);
    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onShow(String industry) {
        // Only onShow calls made before a successful load fetch data. Later calls keep the
        // existing views instead of adding a second set of circles.
        if (!loaded) presenter.loadPromotionBi(industry, "get_trades");
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void onBiLoadEmpty() {

    }

    @Override
    public void onBiPromotionBiLoad(PromotionBiResults results) {
        // Marked before the views are filled in, so any later onShow skips the request.
        loaded = true;
        if (!TextUtils.isEmpty(results.title)) titleView.setText(results.title);
        // labels
        List<BiLabelView.LabelData> labelDatas = Lists.newArrayList();
        for (int i = 0; i < results.top_names.size(); i++) {
            PromotionTopNames labelName = results.top_names.get(i);
            // Stops after BADGE_DRAWABLES.length names. With five top names, only the first three
            // become labels, taking the purple, blue and green badges in that order.
            if (i == BADGE_DRAWABLES.length) break;
            BiLabelView.LabelData labelData = new BiLabelView.LabelData();
            labelData.icResId = BADGE_DRAWABLES[i];
            labelData.text = labelName.name;
            labelDatas.add(labelData);
        }
        if (!TextUtils.isEmpty(results.desc)) {
            // Highlighting runs only when there are color names to mark; otherwise the plain text
            // is shown. An empty desc leaves the view's text unchanged.
            if (results.color_name != null && results.color_name.size() > 0) {
                descView.setText(TextHighlighter.highlight(results.desc, results.color_name));
            } else {
                descView.setText(results.desc);
            }
        }
        setLabels(labelDatas);
        // 排行榜
        layoutRankings(results);
        // The animations run after layoutRankings because they act on the three rank view fields
        // it assigns.
        startAnimations();
    }

    private void setLabels(List<BiLabelView.LabelData> labels) {
        labelView.setDatas(labels);
    }

    private void layoutRankings(PromotionBiResults results) {
        PromotionTopNames biggest = null;
        PromotionTopNames middle = null;
        PromotionTopNames smallest = null;
        String realName = null;
        boolean isNull = false;
        // Only the first hit name is used. Its label view is built here so that the matching
        // branch below can position it.
        if (results.hit_names == null || results.hit_names.size() == 0) {
            isNull = true;
        } else {
            realName = results.hit_names.get(0);
            createHitView(realName);
        }
        // Positions with no entry stay null, and createRankView then draws the plain image without
        // a score.
        if (results.top_names.size() > 0) biggest = results.top_names.get(0);
        if (results.top_names.size() > 1) middle = results.top_names.get(1);
        if (results.top_names.size() > 2) smallest = results.top_names.get(2);
        // 分4种情况处理放置位置问题
        if (isNull && biggest != null) {
            // --> 1 2 0
            placeMiddleRank(middle);
            placeSmallRank(smallest);
            // The add order sets the stacking, since later children of a ViewGroup draw over
            // earlier ones. Here the big circle goes on top.
            placeBigRank(biggest);
        } else if (!isNull && biggest != null && realName.equals(biggest.name)) {
            // 0
            // --> 1 2 0
            placeMiddleRank(middle);
            placeSmallRank(smallest);
            placeBigRank(biggest);
            // When the hit is the top name, the label is as wide as the big circle and sits above
            // it.
            hitNameView.setBackgroundResource(R.drawable.ic_down_bg);
            RelativeLayout.LayoutParams hitLayoutParams = new RelativeLayout.LayoutParams((int) (BIG_SIZE * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            hitLayoutParams.addRule(RelativeLayout.ABOVE, bigRankView.getId());
            hitLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, bigRankView.getId());
            // The negative bottom margin pulls the label down from its ABOVE position, so it
            // overlaps the circle's top by 77 design pixels.
            hitLayoutParams.bottomMargin = -(int) (77 * heightScale);
            addContentView(hitContainer, hitLayoutParams);
        } else if (!isNull && middle != null && realName.equals(middle.name)) {
            // 1
            // --> 0 2 1
            placeBigRank(biggest);
            placeSmallRank(smallest);
            // The middle circle is added last in this case, and its label matches its width and
            // sits 10 scaled pixels below it.
            placeMiddleRank(middle);
            hitNameView.setBackgroundResource(R.drawable.ic_label_bg_middle);
            RelativeLayout.LayoutParams hitLayoutParams = new RelativeLayout.LayoutParams((int) (MIDDLE_SIZE * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            hitLayoutParams.addRule(RelativeLayout.BELOW, middleRankView.getId());
            hitLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, middleRankView.getId());
            hitLayoutParams.topMargin = (int) (10 * heightScale);
            addContentView(hitContainer, hitLayoutParams);
        } else if (!isNull && smallest != null && realName.equals(smallest.name)) {
            // 2
            // --> 2 0 1
            placeSmallRank(smallest);
            placeBigRank(biggest);
            // The small circle is added first and the middle one last.
            placeMiddleRank(middle);
            hitNameView.setBackgroundResource(R.drawable.ic_label_bg_middle);
            int left = Tools.dip2px(getContext(), 15);
            // 468 is about 376 + 185 / 2, the small circle's centre in design pixels. Example: on
            // a 720-px screen where dip2px(15) gives 30, the width is (720 − 30 − 468) × 2 = 444
            // px.
            int width = (int) ((screenWidth - left - 468 * this.widthScale) * 2);
            RelativeLayout.LayoutParams hitLayoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            hitLayoutParams.addRule(RelativeLayout.BELOW, smallRankView.getId());
            // This label is anchored to the parent's right edge 5dp in, unlike the other cases,
            // which align it to a circle's left edge.
            hitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            hitLayoutParams.topMargin = (int) (10 * heightScale);
            hitLayoutParams.rightMargin = Tools.dip2px(getContext(), 5);
            addContentView(hitContainer, hitLayoutParams);
        } else {
            // --> 1 2 0
            placeMiddleRank(middle);
            placeSmallRank(smallest);
            placeBigRank(biggest);
        }
    }

    private void createHitView(String realName) {
        hitContainer = new RelativeLayout(getContext());
        hitNameView = new TextView(getContext());
        hitNameView.setTextSize(13);
        hitNameView.setTextColor(getResources().getColor(R.color.text_color_gray));
        hitNameView.setText(realName);
        hitNameView.setPadding(Tools.dip2px(getContext(), 8), Tools.dip2px(getContext(), 8), Tools.dip2px(getContext(), 8), Tools.dip2px(getContext(), 8));
        // The minimum height scales with widthScale, like the circles, not with heightScale.
        hitNameView.setMinHeight((int) (64 * widthScale));
        hitNameView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hitContainer.addView(hitNameView, nameLayoutParams);
        // Hidden until the end listener in animateSmallRank makes it visible.
        hitContainer.setVisibility(INVISIBLE);
    }

    private void placeBigRank(PromotionTopNames biggest) {
        bigRankView = createRankView(biggest, R.drawable.ic_bi_big_normal, R.drawable.ic_bi_big_shader, BIG_SIZE);
        // createRankView already set square layout params. They are fetched here and extended with
        // margins and a BELOW rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigRankView.getLayoutParams();
        // Offsets are design pixels below the label view: big at (238, 87), middle at (113, 223)
        // and small at (376, 349).
        layoutParams.leftMargin = (int) (238 * widthScale);
        layoutParams.topMargin = (int) (87 * heightScale);
        layoutParams.addRule(RelativeLayout.BELOW, labelView.getId());
        addContentView(bigRankView, layoutParams);
    }

    private void placeMiddleRank(PromotionTopNames middle) {
        middleRankView = createRankView(middle, R.drawable.ic_bi_middle_normal, R.drawable.ic_bi_middle_shader, MIDDLE_SIZE);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) middleRankView.getLayoutParams();
        layoutParams2.leftMargin = (int) (113 * widthScale);
        layoutParams2.topMargin = (int) (223 * heightScale);
        layoutParams2.addRule(RelativeLayout.BELOW, labelView.getId());
        addContentView(middleRankView, layoutParams2);
    }

    private void placeSmallRank(PromotionTopNames smallest) {
        smallRankView = createRankView(smallest, R.drawable.ic_bi_small_normal, R.drawable.ic_bi_small_shader, SMALL_SIZE);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) smallRankView.getLayoutParams();
        layoutParams3.leftMargin = (int) (376 * widthScale);
        layoutParams3.topMargin = (int) (349 * heightScale);
        layoutParams3.addRule(RelativeLayout.BELOW, labelView.getId());
        addContentView(smallRankView, layoutParams3);
    }

    private View createRankView(PromotionTopNames grade, int normalSrc, int shaderSrc, int width) {
        RelativeLayout contaienr = new RelativeLayout(getContext());
        contaienr.setId(ViewUtils.generateViewId());
        // A square of side width × widthScale. Example: 185 × 1.5 = 277 px for the small circle on
        // a 1080-px-wide screen.
        contaienr.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * widthScale), (int) (width * widthScale)));
        ImageView gradeView = new ImageView(getContext());
        RelativeLayout.LayoutParams gradeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (grade != null) {
            // A ranked entry gets the shader image with its score and a percent sign centred on
            // top. A null entry shows the normal image alone.
            gradeView.setImageResource(shaderSrc);
            LinearLayout scoreContainer = new LinearLayout(getContext());
            scoreContainer.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            {
                TextView score = new TextView(getContext());
                score.setTextSize(29);
                score.setTextColor(getResources().getColor(R.color.text_color_white));
                score.setTypeface(Typeface.DEFAULT_BOLD);
                score.setText(grade.score);
                scoreContainer.addView(score);
                TextView tvPercent = new TextView(getContext());
                tvPercent.setTextSize(17);
                tvPercent.setTextColor(getResources().getColor(R.color.text_color_white));
                tvPercent.setText("%");
                scoreContainer.addView(tvPercent);
            }
            contaienr.addView(scoreContainer, layoutParams2);
        } else {
            gradeView.setImageResource(normalSrc);
        }
        // Inserted at index 0 so the image draws beneath the score text, even though it is added
        // afterwards.
        contaienr.addView(gradeView, 0, gradeLayoutParams);
        return contaienr;
    }

    private void startAnimations() {
        // Pivots sit at the centre of each scaled square, so the circles grow outward from their
        // middles.
        ViewHelper.setPivotX(bigRankView, BIG_SIZE * widthScale / 2);
        ViewHelper.setPivotY(bigRankView, BIG_SIZE * widthScale / 2);
        ViewHelper.setPivotX(middleRankView, MIDDLE_SIZE * widthScale / 2);
        ViewHelper.setPivotY(middleRankView, MIDDLE_SIZE * widthScale / 2);
        ViewHelper.setPivotX(smallRankView, SMALL_SIZE * widthScale / 2);
        ViewHelper.setPivotY(smallRankView, SMALL_SIZE * widthScale / 2);
        // Every circle starts at scale 0, so none shows before its own animation begins.
        ViewHelper.setScaleX(bigRankView, 0f);
        ViewHelper.setScaleY(bigRankView, 0f);
        ViewHelper.setScaleX(middleRankView, 0f);
        ViewHelper.setScaleY(middleRankView, 0f);
        ViewHelper.setScaleX(smallRankView, 0f);
        ViewHelper.setScaleY(smallRankView, 0f);
        animateBigRank();
        // Staggered start: big now, middle after 150 ms, small after 250 ms. Each runs for 500 ms,
        // so the last one ends about 750 ms in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateMiddleRank();
            }
        }, 150);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSmallRank();
            }
        }, 250);
    }

    private void animateBigRank() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Accelerates from 0 to 1 over 500 ms, applying the value to both axes on each frame. The
        // middle and small animations repeat this.
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                ViewHelper.setScaleX(bigRankView, value);
                ViewHelper.setScaleY(bigRankView, value);
            }
        });
        animator.start();
    }

    private void animateMiddleRank() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                ViewHelper.setScaleX(middleRankView, value);
                ViewHelper.setScaleY(middleRankView, value);
            }
        });
        animator.start();
    }

    private void animateSmallRank() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                ViewHelper.setScaleX(smallRankView, value);
                ViewHelper.setScaleY(smallRankView, value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // hitContainer is null when the results had no hit name. Otherwise the label
                // appears only after the last circle has fully grown.
                if (hitContainer != null) hitContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

}
