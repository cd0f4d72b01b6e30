/*
 * Shows the top three majors as a chart with a three-icon legend, a title and a description. The
 * constructor connects a BiPresenter to this view and lays out the title, the legend and a
 * bottom-anchored description. onShow requests "get_major" until a result has arrived.
 * onBiPromotionBiLoad sorts the entries and moves the first one into the middle slot, applying the
 * same move to the legend, the scores and the hit index. A MajorFinishView is then centred in a
 * container that fills the space between legend and description.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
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

public class PromotionMajorView extends BaseBiView implements BiPresenter.PromotionBiListener {

    private BiPresenter loader;
    private TextView descView;
    private TextView titleView;
    private MajorFinishView finishView;
    private BiLabelView labelView;
    /**
     * One icon per slot. With scores also sized three, the result must hold at most three top
     * entries, or the loop indexes past these arrays.
     */
    private static final int[] iconIds = {R.drawable.ic_bi_green, R.drawable.ic_bi_orange, R.drawable.ic_bi_red};
    /**
     * Set on the first callback; until then each onShow requests again.
     */
    private boolean loaded = false;

    private int screenWidth;
    private int screenHeight;
    private float widthScale;
    private float heightScale;

    public PromotionMajorView(BaseActivity context) {
        super(context);
        loader = new BiPresenter(context);
        loader.setListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // widthScale sizes the chart and heightScale sizes the description's bottom margin,
        // against a 720 by 1280 design.
        widthScale = screenWidth / 720f;
        heightScale = screenHeight / 1280f;
        buildViews(context);
    }

    @Override public void onPageChanged() {

    }

    @Override public void onShow(String pageName) {
        if (!loaded) loader.loadPromotionBi(pageName, "get_major");
    }

    @Override public void onAnimationFinish() {

    }

    @Override public void loadData() {

    }

    @Override public void onBiPromotionBiLoad(PromotionBiResults results) {
        loaded = true;
        if (!TextUtils.isEmpty(results.title)) titleView.setText(results.title);

        int[] scores = new int[3];
        List<BiLabelView.LabelData> dataList = Lists.newArrayList();
        String hitName = null;
        if (results.hit_names != null && results.hit_names.size() > 0) {
            hitName = results.hit_names.get(0);
        }

        // Sorts in place by the entries' natural order before scores, icons and hit index are
        // assigned.
        Collections.sort(results.top_names);

        int hitIndex = -1;
        // hitIndex ends as the last entry whose name equals the first hit name, or -1 when there
        // is no match or no hit names.
        for (int i = 0; i < results.top_names.size(); i++) {
            PromotionTopNames topNames = results.top_names.get(i);
            scores[i] = new BigDecimal(topNames.score).intValue();
            if (hitName != null && hitName.equals(topNames.name)) {
                hitIndex = i;
            }
            BiLabelView.LabelData data = new BiLabelView.LabelData();
            data.icResId = iconIds[i];
            data.text = topNames.name;
            dataList.add(data);
        }

        // the first entry is shown in the middle
        if (dataList.size() > 1) dataList.add(1, dataList.remove(0));

        labelView.setDatas(dataList);

        // Applies the same swap to the scores, so score i still belongs to legend entry i.
        int tmpScore = scores[1];
        scores[1] = scores[0];
        scores[0] = tmpScore;

        // The hit index follows the swap; index 2 and -1 are unaffected.
        if (hitIndex == 0) {
            hitIndex = 1;
        } else if (hitIndex == 1) {
            hitIndex = 0;
        }

        // The container spans from below the legend to above the description, so the chart centred
        // in it stays between them at any screen height. Both ids already exist because the
        // constructor calls buildViews.
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp0.addRule(RelativeLayout.BELOW, labelView.getId());
        lp0.addRule(RelativeLayout.ABOVE, descView.getId());
        addContentView(layout, lp0);

        finishView = new MajorFinishView(getContext(), scores, hitName, hitIndex);
        finishView.setId(ViewUtils.generateViewId());
        // The chart is 400 design pixels tall, for example 600 pixels on a 1080-wide screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (400 * widthScale));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(finishView, lp);
        finishView.startAnimation();

        if (!TextUtils.isEmpty(results.desc)) {
            if (results.color_name != null && results.color_name.size() > 0) {
                descView.setText(TextHighlighter.highlight(results.desc, results.color_name));
            } else {
                descView.setText(results.desc);
            }
        }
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

        descView = new TextView(context);
        descView.setId(ViewUtils.generateViewId());
        descView.setTextSize(15);
        descView.setTextColor(getResources().getColor(R.color.text_color_gray));
        descView.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        descView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Scales the bottom margin with screen height; a 1920-pixel-tall screen gives 172 pixels.
        lp2.bottomMargin = (int) (115 * heightScale);
        addContentView(descView, lp2);

        labelView = new BiLabelView(context);
        labelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The legend goes under the title. The chart container later anchors below this view's id.
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        lp.leftMargin = Tools.dip2px(context, 15f);
        lp.rightMargin = Tools.dip2px(context, 15f);
        lp.topMargin = Tools.dip2px(context, 10f);
        addContentView(labelView, lp);
    }
}
