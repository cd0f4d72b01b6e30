/*
 * Company panel of the BI views. On the first onShow it asks BiDelegate for the company info, and
 * the delegate reports back through onBiCompanyInfoLoad. That callback sets a title with the count
 * of top names, turns up to five names into coloured labels, and passes the scores and the first
 * hit name to showBi. showBi fills the description texts and inserts a CompanyFinishView chart
 * below the labels. The layout is built in initViews in a fixed top-down chain of title, labels, a
 * transparent spacer, description and percent. Because each view is positioned BELOW the previous
 * view's generated id, the ids must be set before the next view's rules are added.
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
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.modules.bi.bean.BiCompanyResult;
import com.obrodor.modules.bi.bean.BiTopName;
import com.obrodor.modules.bi.widget.BiLabelView.LabelData;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.math.BigDecimal;
import java.util.List;

public class CompanyBiView extends BaseBiView implements BiDelegate.OnBiCompanyInfoLoadListener {
    /**
     * Set only when a result arrives, so every onShow before then starts another load.
     */
    private boolean mHasLoadData = false;
    private BiDelegate mDelegate;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Ratio of the screen width to a 720px reference. It sizes the spacer and the chart to 600
     * reference pixels, so a 1080px-wide screen gives 1.5 and 900px.
     */
    private float mWidthScale;
    private float mHeightScale;

    private BiLabelView mBiLabelView;
    private CompanyFinishView mBiView;
    private TextView mBiTitle;
    private TextView mTradeDes;
    private TextView mTradePerent;


    private static final int DEFAULT_SCREEN_WIDTH = 720;
    private static final int DEFAULT_SCREEN_HEIGHT = 1280;

    /**
     * Five label icon colours. This length also caps how many names get labels.
     */
    private final static int LABELRESIDS[] = new int[]{
            R.drawable.ic_bi_purple, R.drawable.ic_bi_green, R.drawable.ic_bi_red, R.drawable.ic_bi_blue,
            R.drawable.ic_bi_orange};

    public CompanyBiView(BaseActivity context) {
        super(context);
        mDelegate = new BiDelegate(context);
        mDelegate.setOnBiCompanyInfoLoadListener(this);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mWidthScale = mScreenWidth / (float) DEFAULT_SCREEN_WIDTH;
        mHeightScale = mScreenHeight / (float) DEFAULT_SCREEN_HEIGHT;
        initViews(context);
    }

    private void initViews(Context context) {
        mBiTitle = new TextView(context);
        mBiTitle.setId(ViewUtils.generateViewId());
        mBiTitle.setTextSize(15);
        mBiTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams biTitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        biTitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        biTitleLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
        biTitleLayoutParams.topMargin = Tools.dip2px(context, 20);
        biTitleLayoutParams.leftMargin = Tools.dip2px(context, 15);
        addContentView(mBiTitle, biTitleLayoutParams);

        mBiLabelView = new BiLabelView(context);
        mBiLabelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelViewLayoutParams.addRule(RelativeLayout.BELOW, mBiTitle.getId());
        labelViewLayoutParams.leftMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.rightMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.topMargin = Tools.dip2px(context, 10);
        addContentView(mBiLabelView, labelViewLayoutParams);

        // Transparent spacer reserving the area the chart is later inserted into
        View dummy = new View(context);
        dummy.setBackgroundColor(Color.TRANSPARENT);
        // The height matches the chart's 600 * mWidthScale set in showBi, so the texts below keep
        // their place before and after the chart is added.
        RelativeLayout.LayoutParams dummyLayoutParams = new RelativeLayout.LayoutParams(
                -11, (int) (600 * mWidthScale));
        dummyLayoutParams.addRule(RelativeLayout.BELOW, mBiLabelView.getId());
        dummy.setId(ViewUtils.generateViewId());
        addContentView(dummy, dummyLayoutParams);

        mTradeDes = new TextView(context);
        mTradeDes.setId(ViewUtils.generateViewId());
        mTradeDes.setTextSize(15);
        mTradeDes.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTradeDes.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        mTradeDes.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desLayoutParams.topMargin = Tools.dip2px(getContext(), 15);
        desLayoutParams.bottomMargin = Tools.dip2px(context, 8);
        // The description hangs below the spacer, not below the chart, so its position does not
        // depend on when the chart appears.
        desLayoutParams.addRule(RelativeLayout.BELOW, dummy.getId());
        addContentView(mTradeDes, desLayoutParams);

        // Filled only when a hit is shown, and otherwise keeps whatever text it already has, which
        // is empty at first.
        mTradePerent = new TextView(context);
        mTradePerent.setId(ViewUtils.generateViewId());
        mTradePerent.setTextSize(15);
        mTradePerent.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTradePerent.setGravity(Gravity.CENTER);
        mTradePerent.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        RelativeLayout.LayoutParams percentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        percentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        percentLayoutParams.addRule(RelativeLayout.BELOW, mTradeDes.getId());
        percentLayoutParams.bottomMargin = Tools.dip2px(context, 20);
        addContentView(mTradePerent, percentLayoutParams);
    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onShow(String id) {
        // The id is used only for the first load that succeeds. Later calls are ignored once data
        // has arrived.
        if (!mHasLoadData) {
            mDelegate.loadCompanyInfo(id);
        }
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBiCompanyInfoLoad(BiCompanyResult ret) {
        mHasLoadData = true;
        mBiTitle.setText(getResources().getString(R.string.bi_company_title, ret.top_names.size()));
        List<LabelData> labels = Lists.newArrayList();
        for (int i = 0; i < ret.top_names.size(); i++) {
            BiTopName topName = ret.top_names.get(i);
            // Stops at index 5, so names after the fifth get no label, although showBi still
            // charts them.
            if (i == LABELRESIDS.length) {
                break;
            }
            LabelData data = new LabelData();
            data.icResId = LABELRESIDS[i];
            data.text = topName.name;
            labels.add(data);
        }
        mBiLabelView.setDatas(labels);

        // Only the first hit name is used. An absent or empty list leaves it null, which means no
        // hit.
        String hitName = null;
        if (ret.hit_names != null && ret.hit_names.size() > 0) {
            hitName = ret.hit_names.get(0);
        }
        showBi(ret.top_names, hitName);
    }

    /**
     * Scores are truncated to ints by intValue, so "87.9" charts as 87. hitPosition stays -1 with
     * no match. If several names equal the hit name, the last one's index wins and showHit runs
     * once per match.
     */
    private void showBi(List<BiTopName> datas, String hitName) {
        int hitPosition = -1;
        int scores[] = new int[datas.size()];
        boolean hasHit = false;
        for (int i = 0; i < datas.size(); i++) {
            BiTopName topName = datas.get(i);
            BigDecimal bd = new BigDecimal(topName.score);
            scores[i] = bd.intValue();
            L.i("score: " + scores[i]);
            if (hitName != null) {
                if (hitName.equals(topName.name)) {
                    hitPosition = i;
                    hasHit = true;
                    showHit(hitName, topName.score, "");
                }
            }
        }
        // With no hit and an empty list, neither description text is set.
        if (!hasHit && !datas.isEmpty()) {
            // With no hit, the first entry is named when top_names has one.
            showHit(null, null, datas.get(0).name);
        }

        // The chart receives the integer scores, the hit name and the hit index.
        mBiView = new CompanyFinishView(getContext(), scores, hitName, hitPosition);
        mBiView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams biViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (600 * mWidthScale));
        // It sits below the label view with a 20dp top margin, over the area the spacer reserves.
        biViewLayoutParams.topMargin = Tools.dip2px(getContext(), 20);
        biViewLayoutParams.addRule(RelativeLayout.BELOW, mBiLabelView.getId());
        addContentView(mBiView, 0, biViewLayoutParams);
    }

    /**
     * TextUtils.isEmpty treats "" like null. A matched name that is empty therefore takes the
     * no-hit branch with companyName "". Otherwise the percent reads the raw score plus "%", so
     * "35" becomes "35%".
     */
    private void showHit(String hitName, String score, String companyName) {
        if (TextUtils.isEmpty(hitName)) {
            mTradeDes.setText(StringUtil.getHighLightString(R.string.bi_company_no_hit, companyName));
        } else {
            mTradeDes.setText(StringUtil.getHighLightString(R.string.bi_company_des, hitName));
            mTradePerent.setText(StringUtil.getHighLightString(R.string.bi_trade_percent, score + "%"));
        }
    }
}
