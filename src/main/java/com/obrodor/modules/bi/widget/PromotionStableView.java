/*
 * Shows a single numeric value in a StableFinishView above a bottom-anchored description. The
 * constructor places the description and connects a BiPresenter. onShow requests the stable info
 * until a result has arrived. onBiStableInfoLoad parses the value, builds a container above the
 * description, and centres the chart in it before starting its animation.
 */
package com.obrodor.modules.bi.widget;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.modules.bi.BiPresenter;

public class PromotionStableView extends BaseBiView implements BiPresenter.StableBiListener {

    private BiPresenter loader;
    private StableFinishView finishView;
    private TextView descView;
    private boolean loaded = false;

    /**
     * These initializers run after the superclass constructor returns, so resources are already
     * available. The sizes are read once, when the view is built.
     */
    private int screenWidth = getResources().getDisplayMetrics().widthPixels;
    private int screenHeight = getResources().getDisplayMetrics().heightPixels;
    private float widthScale = screenWidth / 720f;


    public PromotionStableView(BaseActivity context) {
        super(context);

        descView = createDescView(context);
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Integer arithmetic against a 1280-pixel design height: 1920 * 115 / 1280 truncates 172.5
        // to 172.
        lp0.bottomMargin = screenHeight * 115 / 1280;
        lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addContentView(descView, lp0);

        loader = new BiPresenter(context);
        loader.setListener(this);
    }

    @Override public void onPageChanged() {

    }

    @Override public void onShow(String pageName) {
        // Repeats the request on every show until a result sets loaded.
        if (!loaded) loader.loadStableInfo(pageName);
    }

    @Override public void onAnimationFinish() {

    }

    @Override public void loadData() {

    }

    @Override public void onBiStableInfoLoad(String type, String values, String desc) {
        loaded = true;
        // Double.valueOf throws NumberFormatException when type is not numeric. The raw text is
        // also passed on unchanged to the chart.
        double value = Double.valueOf(type);

        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp0.addRule(RelativeLayout.ABOVE, descView.getId());
        // Index 0 puts the container beneath the description in drawing order. It fills everything
        // above the description.
        addContentView(layout, 0, lp0);

        // The highlight name is read from a static field on PromotionBiView at the moment the
        // result arrives.
        finishView = new StableFinishView(getContext(), value, type, PromotionBiView.highlightName);
        // The chart is 600 design pixels tall, scaled by width; a 1080-wide screen gives 900
        // pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (600 * widthScale));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(finishView, lp);

        finishView.startAnimation();

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }
}
