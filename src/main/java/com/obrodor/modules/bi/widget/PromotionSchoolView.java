/*
 * Shows ranked schools as a labelled chart under a title, followed by a description. buildViews
 * reserves a blank spacer of the chart's height below the title, so the description already sits
 * where it will end up. onShow requests "get_schools" until a result arrives. onBiPromotionBiLoad
 * sorts the entries, copies every score and name into parallel arrays, finds the hit index and
 * places a SchoolsFinishView over the spacer before starting its animation.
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
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiPresenter;
import com.obrodor.modules.bi.bean.PromotionBiResults;
import com.obrodor.modules.bi.bean.PromotionTopNames;

import java.math.BigDecimal;
import java.util.Collections;

public class PromotionSchoolView extends BaseBiView implements BiPresenter.PromotionBiListener {
    private BiPresenter loader;
    private TextView titleView;
    private TextView descView;
    private SchoolsFinishView finishView;
    /**
     * Set only by the callback, so each onShow before the first result requests again.
     */
    private boolean loaded = false;

    private int screenWidth;
    private int screenHeight;
    private float widthScale;
    private float heightScale;

    public PromotionSchoolView(BaseActivity context) {
        super(context);
        loader = new BiPresenter(context);
        loader.setListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Only widthScale is used for sizes here; it keeps the chart's height proportional to a
        // 720-pixel-wide design.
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

        View view = new View(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        // The spacer has the same 620 * widthScale height as the chart added later, so descView
        // below it does not move when the chart appears.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(-11, (int) (620 * widthScale));
        vlp.addRule(RelativeLayout.BELOW, titleView.getId());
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
        lp2.topMargin = Tools.dip2px(context, 10f);
        lp2.bottomMargin = Tools.dip2px(context, 10f);
        lp2.addRule(RelativeLayout.BELOW, view.getId());
        addContentView(descView, lp2);
    }

    @Override public void onPageChanged() {

    }

    @Override public void onShow(String pageName) {
        // Repeated on every show until onBiPromotionBiLoad marks the data loaded.
        if (!loaded) loader.loadPromotionBi(pageName, "get_schools");
    }

    @Override public void onAnimationFinish() {

    }

    @Override public void loadData() {

    }

    @Override public void onBiPromotionBiLoad(PromotionBiResults results) {
        loaded = true;
        if (!TextUtils.isEmpty(results.title)) titleView.setText(results.title);

        String hitName = null;
        // Sorts in place by the entries' natural order, so the chart receives the entries in that
        // order.
        Collections.sort(results.top_names);

        if (results.hit_names != null && results.hit_names.size() > 0) {
            hitName = results.hit_names.get(0);
        }

        // Parallel arrays covering every entry: index i holds entry i's truncated score and its
        // name.
        int[] scores = new int[results.top_names.size()];
        String[] labels = new String[results.top_names.size()];
        int hitIndex = -1;
        for (int i = 0; i < results.top_names.size(); i++) {
            PromotionTopNames topNames = results.top_names.get(i);
            scores[i] = new BigDecimal(topNames.score).intValue();
            labels[i] = topNames.name;
            // equals is called on the entry's name, so every top entry needs a non-null name. When
            // names repeat, the last match wins.
            if (hitName != null && topNames.name.equals(hitName)) {
                hitIndex = i;
            }

        }

        finishView = new SchoolsFinishView(getContext(), scores, labels, hitName, hitIndex);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (620 * widthScale));
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        lp.topMargin = Tools.dip2px(getContext(), 5);
        // Index 0 makes the chart the first child, drawn beneath the other views. It is offset 5dp
        // below the title, over the spacer's area.
        addContentView(finishView, 0, lp);
        finishView.startAnimation();
        // An empty desc leaves the text unchanged. A non-empty color_name list goes to
        // TextHighlighter; otherwise the plain text is set.
        if (!TextUtils.isEmpty(results.desc)) {
            if (results.color_name != null && results.color_name.size() > 0) {
                descView.setText(TextHighlighter.highlight(results.desc, results.color_name));
            } else {
                descView.setText(results.desc);
            }
        }
    }

}
