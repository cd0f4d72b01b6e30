/*
 * Shows a school ranking for one position: a title with the number of top schools, a chart built
 * when data arrives, and two hint lines about the hit school or, failing that, the first top
 * school. The constructor registers with a BiDelegate and lays out the title, a transparent
 * placeholder and the hints. onShow asks the delegate to load until a result arrives;
 * onBiSchoolInfoLoad then fills the title, builds a SchoolsFinishView from the scores and sets the
 * hint texts.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.modules.bi.bean.BiSchoolResult;
import com.obrodor.modules.bi.bean.BiTopName;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.math.BigDecimal;

/**
 * 学校的BI
 */
public class SchoolsBiView extends BaseBiView implements BiDelegate.OnBiSchoolInfoLoadListener {
    /**
     * Set only in onBiSchoolInfoLoad; while false, each onShow requests the school data again.
     */
    private boolean mIsHasLoadData = false;
    private BiDelegate mDelegate;
    private TextView mBiTitle;//top_total_count
    private SchoolsFinishView mBiView;
    private TextView mSchoolDes;//hit name
    private TextView mSchoolPerent;//hit score% or top name
    private int mScreenWidth;
    private float mWidthScale;
    private float mHeightScale;
    private int mScreenHeight;

    public SchoolsBiView(BaseActivity context) {
        super(context);
        this.mDelegate = new BiDelegate(context);
        this.mDelegate.setOnBiSchoolInfoLoadListener(this);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // Factors against a 720 by 1280 baseline; the chart and placeholder heights use the width
        // factor.
        mWidthScale = mScreenWidth / 720f;
        mHeightScale = mScreenHeight / 1280f;
        initViews(context);
    }

    private void initViews(Context context) {
        mBiTitle = new TextView(context);
        mBiTitle.setId(ViewUtils.generateViewId());
        mBiTitle.setTextSize(15);
        mBiTitle.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addRule(RelativeLayout.ALIGN_TOP);
        layout.topMargin = Tools.dip2px(context, 20);
        layout.leftMargin = Tools.dip2px(context, 15);
        addContentView(mBiTitle, layout);
        //placeholder for the chart
        View placeHolder = new View(context);
        // The placeholder reserves the chart's height below the title so the school hints can be
        // anchored below it before the chart exists; the chart added later uses the same 620
        // scaled-pixel height under the title.
        int parentHeight = (int) (mWidthScale * 620);
        placeHolder.setBackgroundColor(0x00000000);
        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(-11, parentHeight);
        layout1.addRule(RelativeLayout.BELOW, mBiTitle.getId());
        placeHolder.setId(ViewUtils.generateViewId());
        addContentView(placeHolder, layout1);
        //school name
        mSchoolDes = new TextView(context);
        mSchoolDes.setId(ViewUtils.generateViewId());
        mSchoolDes.setTextSize(15);
        mSchoolDes.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        mSchoolDes.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        mSchoolDes.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout2.topMargin = Tools.dip2px(context, 10);
        layout2.bottomMargin = Tools.dip2px(context, 8);
        layout2.addRule(RelativeLayout.BELOW, placeHolder.getId());
        addContentView(mSchoolDes, layout2);
        //percent or other name
        mSchoolPerent = new TextView(context);
        mSchoolPerent.setId(ViewUtils.generateViewId());
        mSchoolPerent.setTextSize(15);
        mSchoolPerent.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        mSchoolPerent.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        mSchoolPerent.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout3.addRule(RelativeLayout.BELOW, mSchoolDes.getId());
        layout3.bottomMargin = Tools.dip2px(context, 10);
        addContentView(mSchoolPerent, layout3);
    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onShow(String positionId) {
        if (!mIsHasLoadData) {
            mDelegate.loadSchoolsInfo(positionId);
        }
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBiSchoolInfoLoad(BiSchoolResult ret) {
        mIsHasLoadData = true;
        // top_names must be non-null; its size gives the title count and the lengths of both
        // arrays.
        mBiTitle.setText(getResources().getString(R.string.bi_school_title, ret.top_names.size()));
        String hitName = null;
        int hitPosition = -1;
        // Only the first hit name is used; a null or empty list leaves hitName null and
        // hitPosition -1.
        if (ret.hit_names != null && ret.hit_names.size() > 0) {
            hitName = ret.hit_names.get(0);
        }
        int[] datas = new int[ret.top_names.size()];
        String[] schools = new String[ret.top_names.size()];
        for (int i = 0; i < ret.top_names.size(); i++) {
            BiTopName biTopName = ret.top_names.get(i);
            // Scores are decimal strings truncated toward zero, so "37.8" becomes 37; a
            // non-numeric score makes BigDecimal throw.
            BigDecimal bd = new BigDecimal(biTopName.score);
            datas[i] = bd.intValue();
            schools[i] = biTopName.name;
            // The loop does not stop at a match, so when several top names equal the hit name the
            // last index is kept.
            if (hitName != null) {
                if (biTopName.name.equals(hitName)) {
                    hitPosition = i;
                }
            }
        }
        // A new chart is built and added on each load, with the placeholder's height under the
        // title plus a 5 dp top margin.
        mBiView = new SchoolsFinishView(getContext(), datas, schools, hitName, hitPosition);
        int parentHeight = (int) (mWidthScale * 620);
        RelativeLayout.LayoutParams biViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, parentHeight);
        biViewLP.addRule(RelativeLayout.BELOW, mBiTitle.getId());
        biViewLP.topMargin = Tools.dip2px(getContext(), 5);
        addContentView(mBiView, 0, biViewLP);
        // In this branch mSchoolDes keeps whatever text it had; only mSchoolPerent may change.
        if (TextUtils.isEmpty(hitName) || hitPosition < 0) {
            // With no hit, the first top name is named when there is one.
            if (!ret.top_names.isEmpty()) {
                mSchoolPerent.setText(StringUtil.getHighLightString(R.string.bi_school_no_hit, ret.top_names.get(0).name));
            }
        } else {
            // The description names the hit school, and the percent line shows its truncated
            // integer score, so "37.8" reads 37%.
            mSchoolDes.setText(StringUtil.getHighLightString(R.string.bi_school_des, hitName));
            // A hit name that matches no top name takes the branch above, so hitPosition is a
            // valid index here.
            mSchoolPerent.setText(StringUtil.getHighLightString(R.string.bi_school_percent, String.valueOf(datas[hitPosition]) + "%"));
        }
    }
}
