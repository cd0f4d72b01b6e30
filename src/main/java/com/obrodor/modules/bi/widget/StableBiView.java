/*
 * Builds the stability page: a hint line at the bottom, a year line above it and, once data
 * arrives, a chart area above both holding a StableFinishView. onShow asks BiDelegate for the
 * position's stable info until a result has arrived. onBiStableInfoLoad then adds the chart,
 * writes the highlighted year text and picks one of three hint phrases by comparing the company
 * score with the user's.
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
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.math.BigDecimal;

public class StableBiView extends BaseBiView implements BiDelegate.OnBiStableInfoLoadListener{

    private StableFinishView mResultView;
    private TextView mHintView;
    private TextView mYearView;
    private boolean mHasLoadData = false;
    /**
     * Field initialisers run after the super constructor returns, so getResources works here;
     * mScale maps the 720-pixel design width to the screen.
     */
    private int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    private int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
    private float mScale = mScreenWidth / 720f;

    public StableBiView(BaseActivity context) {
        super(context);
        mHintView = obtainTextView(context);
        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the hint 115/1280 of the screen height above the bottom, e.g. 115 px on a 1280-high
        // screen.
        hintLayoutParams.bottomMargin = mScreenHeight * 115 / 1280;
        hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addContentView(mHintView, hintLayoutParams);
        mYearView = obtainTextView(context);
        RelativeLayout.LayoutParams yearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        yearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ABOVE needs the hint's id, which obtainTextView assigns.
        yearLayoutParams.addRule(RelativeLayout.ABOVE, mHintView.getId());
        yearLayoutParams.bottomMargin = Tools.dip2px(context, 8);
        addContentView(mYearView, yearLayoutParams);
        mDelegate = new BiDelegate(context);
        mDelegate.setOnBiStableInfoLoadListener(this);
    }

    private TextView obtainTextView(Context context) {
        TextView ret = new TextView(context);
        // A generated id lets RelativeLayout rules such as ABOVE refer to this view.
        ret.setId(ViewUtils.generateViewId());
        ret.setTextSize(15);
        ret.setTextColor(getResources().getColor(R.color.text_color_gray));
        ret.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        ret.setGravity(Gravity.CENTER);
        return ret;
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void loadData() {

    }

    private BiDelegate mDelegate;

    @Override
    public void onShow(String positionId) {
        // mHasLoadData is set only when the result arrives, so each onShow before then sends
        // another request.
        if (!mHasLoadData) {
            mDelegate.loadStableInfo(positionId);
        }
    }

    @Override
    public void onBiStableInfoLoad(String companyScore, String myScore) {
        mHasLoadData = true;
        // myScore must parse as a number; Double.valueOf throws otherwise, before any view is
        // added.
        double d = Double.valueOf(myScore);
        RelativeLayout biLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams biLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        biLayoutLayoutParams.addRule(RelativeLayout.ABOVE, mYearView.getId());
        addContentView(biLayout, 0, biLayoutLayoutParams);
        mResultView = new StableFinishView(getContext(), d, companyScore);
        // The result view is 600 design pixels high and centred in the area above the year line.
        RelativeLayout.LayoutParams resultLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (600 * mScale));
        resultLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        biLayout.addView(mResultView, resultLayoutParams);
        mYearView.setText(StringUtil.getHighLightString(R.string.stable_year, myScore));
        // No hint text is set when companyScore is empty or not above zero.
        if (!TextUtils.isEmpty(companyScore)) {
            BigDecimal bdC = new BigDecimal(companyScore);
            if (bdC.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal bdM = new BigDecimal(myScore);
                // compareTo ignores scale, so "3.0" against "3.00" counts as equal and gives
                // stable_hint3; a higher company score gives stable_hint2 and a lower one
                // stable_hint1.
                int r = bdC.compareTo(bdM);
                if (r > 0) {
                    mHintView.setText(StringUtil.getHighLightString(R.string.stable_hint, getResources().getString(R.string.stable_hint2)));
                } else if (r == 0) {
                    mHintView.setText(StringUtil.getHighLightString(R.string.stable_hint, getResources().getString(R.string.stable_hint3)));
                } else {
                    mHintView.setText(StringUtil.getHighLightString(R.string.stable_hint, getResources().getString(R.string.stable_hint1)));
                }
            }

        }

    }
}
