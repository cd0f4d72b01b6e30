/*
 * Shows a ranked list of companies on a BI page as a chart with a colour legend, a title and a
 * description. The constructor connects a BiPresenter back to this view and lays out the title,
 * legend, a fixed-height blank spacer and the description, so the page has its final shape before
 * any data arrives. onShow asks the presenter for "get_corporations" until a result has been
 * received. onBiPromotionBiLoad then sorts the entries, fills the legend and texts, and inserts a
 * CompanyFinishView over the spacer and starts its animation.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class PromotionCompanyView extends BaseBiView implements BiPresenter.PromotionBiListener {
    private BiPresenter loader;
    private BiLabelView labelView;
    private CompanyFinishView finishView;
    /**
     * One icon per rank. Its length also caps the legend at five entries, however many results
     * arrive.
     */
    private static final int[] colorIcons = {R.drawable.ic_bi_purple, R.drawable.ic_bi_green, R.drawable.ic_bi_red, R.drawable.ic_bi_blue, R.drawable.ic_bi_orange};
    private TextView descView;
    private TextView titleView;
    /**
     * Set only when a result arrives, so onShow keeps requesting until the first callback.
     */
    private boolean loaded = false;

    private int screenWidth;
    private int screenHeight;
    private float widthScale;
    private float heightScale;

    public PromotionCompanyView(BaseActivity context) {
        super(context);
        loader = new BiPresenter(context);
        loader.setListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The design is 720 by 1280 pixels. For example, a 1080-pixel-wide screen gives widthScale
        // 1.5, so the 600-pixel chart height becomes 900 pixels.
        widthScale = screenWidth / 720f;
        heightScale = screenHeight / 1280f;
        buildViews(context);
    }

    private void buildViews(Context context) {
        titleView = new TextView(context);
        titleView.setId(ViewUtils.generateViewId());
        titleView.setTextSize(15f);
        titleView.setTextColor(getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.addRule(RelativeLayout.ALIGN_TOP);
        titleLp.topMargin = Tools.dip2px(context, 20f);
        titleLp.leftMargin = Tools.dip2px(context, 15f);
        addContentView(titleView, titleLp);

        labelView = new BiLabelView(context);
        labelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        lp.leftMargin = Tools.dip2px(context, 15f);
        lp.rightMargin = Tools.dip2px(context, 15f);
        lp.topMargin = Tools.dip2px(context, 10f);
        addContentView(labelView, lp);

        View view = new View(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Blank placeholder with the chart's height. It lets descView be anchored below the chart
        // area before the chart exists; the chart added later uses the same height and position.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(-11, (int) (600 * widthScale));
        vlp.addRule(RelativeLayout.BELOW, labelView.getId());
        view.setId(ViewUtils.generateViewId());
        addContentView(view, vlp);

        descView = new TextView(context);
        descView.setId(ViewUtils.generateViewId());
        descView.setTextSize(15);
        descView.setTextColor(getResources().getColor(R.color.text_color_gray));
        descView.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        descView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.topMargin = Tools.dip2px(getContext(), 15);
        lp2.bottomMargin = Tools.dip2px(context, 15f);
        lp2.addRule(RelativeLayout.BELOW, view.getId());
        addContentView(descView, lp2);
    }


    @Override public void onPageChanged() {

    }

    @Override public void onShow(String pageName) {
        // The same call is repeated on every show until onBiPromotionBiLoad sets loaded.
        if (!loaded) loader.loadPromotionBi(pageName, "get_corporations");
    }

    @Override public void onAnimationFinish() {

    }

    @Override public void loadData() {

    }

    @Override public void onBiPromotionBiLoad(PromotionBiResults results) {
        loaded = true;
        // Sorts the list in place by the entries' natural order, so the legend, the scores and the
        // hit index below all use the same order.
        Collections.sort(results.top_names);
        if (!TextUtils.isEmpty(results.title)) titleView.setText(results.title);

        List<BiLabelView.LabelData> dataList = Lists.newArrayList();
        for (int i = 0; i < results.top_names.size(); i++) {
            PromotionTopNames topName = results.top_names.get(i);
            // Stops after five entries because there are no more icons. The score loop below still
            // covers every entry.
            if (i == colorIcons.length) break;
            BiLabelView.LabelData data = new BiLabelView.LabelData();
            data.icResId = colorIcons[i];
            data.text = topName.name;
            dataList.add(data);
        }

        labelView.setDatas(dataList);

        // Parallel to top_names; index i holds entry i's score, truncated to an int.
        int[] scores = new int[results.top_names.size()];

        String hitName = null;
        int hitIndex = -1;

        // Only the first hit name is looked for; with no hit names, hitName stays null and
        // hitIndex stays -1.
        if (results.hit_names != null && results.hit_names.size() > 0) {
            hitName = results.hit_names.get(0);
        }


        for (int i = 0; i < results.top_names.size(); i++) {
            PromotionTopNames topNames = results.top_names.get(i);
            scores[i] = new BigDecimal(topNames.score).intValue();

            // If several entries share the hit name, the last one's index is kept.
            if (hitName != null && hitName.equals(topNames.name)) {
                hitIndex = i;
            }
        }

        // An empty desc leaves the text unchanged. Otherwise a non-empty color_name list routes
        // the text through TextHighlighter, and a missing or empty one sets it as plain text.
        if (!TextUtils.isEmpty(results.desc)) {
            if (results.color_name != null && results.color_name.size() > 0) {
                descView.setText(TextHighlighter.highlight(results.desc, results.color_name));
            } else {
                descView.setText(results.desc);
            }
        }

        // The chart gets the sorted scores plus the hit name and its position among them.
        finishView = new CompanyFinishView(getContext(),scores,hitName,hitIndex);
        finishView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (600 * widthScale));
        lp.addRule(RelativeLayout.BELOW, labelView.getId());
        // Index 0 makes the chart the first child, drawn beneath the others. It is placed exactly
        // over the spacer: below the legend, with the same 600 * widthScale height.
        addContentView(finishView, 0, lp);
        finishView.startAnimation();
    }

}
