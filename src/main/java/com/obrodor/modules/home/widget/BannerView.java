/*
 * Builds a banner in code: a ViewPager sized to the screen width at a 322:720 ratio, with an
 * Indicator centered over its bottom edge. setData installs a fresh BannerAdapter and resets the
 * indicator. Page-change events are handled here to move the indicator and are then forwarded to
 * an optional outside listener.
 */
package com.obrodor.modules.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrodor.utils.ViewUtils;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.Indicator;
import com.obrodor.modules.home.bean.RecommendActivities;

import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Indicator indicator;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // A generated id is needed because the indicator's ALIGN_BOTTOM rule refers to the pager
        // by its id.
        viewPager.setId(ViewUtils.generateViewId());
        viewPager.setOnPageChangeListener(this);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Uses the same ratio as BannerAdapter's item height, so each page fills the pager
        // exactly; e.g. 720 px wide gives 322 px tall.
        int viewPagerHeight = screenWidth * 322 / 720;

        LayoutParams vpLP = new LayoutParams(screenWidth, viewPagerHeight);
        addView(viewPager, vpLP);

        indicator = new Indicator(context);
        indicator.setId(ViewUtils.generateViewId());
        LayoutParams indicatorLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLP.addRule(CENTER_HORIZONTAL);
        indicatorLP.addRule(ALIGN_BOTTOM, viewPager.getId());
        // 4 dp converted to pixels keeps the indicator slightly above the banner's bottom edge.
        indicatorLP.bottomMargin = Tools.dip2px(context, 4.0F);
        addView(indicator, indicatorLP);
    }

    private ViewPager.OnPageChangeListener pageListener;

    /**
     * The pager's own listener stays this view, and the given listener only receives forwarded
     * events, so the indicator keeps updating whatever is passed here.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setData(List<RecommendActivities> datas) {
        // Each call builds a new adapter, dropping the old pages and their cache. The indicator
        // then starts at page 0 out of datas.size().
        BannerAdapter adapter = new BannerAdapter(getContext());
        adapter.setData(datas);
        viewPager.setAdapter(adapter);
        L.i("datas.size(): " + datas.size());
        indicator.setCountAndIndex(datas.size(), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the outside listener runs.
        indicator.setIndex(position);
        if (pageListener != null) pageListener.onPageSelected(position);
    }
}
