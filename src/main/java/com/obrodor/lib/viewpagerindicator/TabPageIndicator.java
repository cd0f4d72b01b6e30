/*
 * A horizontally scrolling row of TextView tabs that follows a ViewPager. setViewPager rebuilds
 * the row from the adapter and registers the indicator as the pager's page-change listener. A tap
 * on a tab moves the pager, and onPageSelected marks the matching tab and scrolls it toward the
 * middle. Titles and tab count are read only in setViewPager, so later adapter changes appear only
 * after calling it again.
 */
package com.obrodor.lib.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tap shows
 * that page; the tab of the page shown is selected. The tabs take their look from the theme's
 * vpiTabPageIndicatorStyle (R.style.Theme_PageIndicatorDefaults).
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // A single LinearLayout child, since HorizontalScrollView allows only one. Its
        // WRAP_CONTENT width lets the row grow past the screen and scroll.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager's adapter must be set already: the tabs are built from it.
     */
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(this);
        // Old tabs are dropped, so a second call doesn't append to them.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The third argument is the defStyleAttr, so each tab's look comes from that theme
            // attribute.
            TextView tab = new TextView(getContext(), null, R.attr.vpiTabPageIndicatorStyle);
            tab.setText(adapter.getPageTitle(i));
            // Copied to a final local so each listener keeps its own position.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page right away, since no page-change event arrives for it.
        onPageSelected(view.getCurrentItem());
    }

    /**
     * Empty, because only the selected page matters to the row.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            // Every tab is updated, so the previously selected tab loses its selected state.
            tab.setSelected(i == position);
            // Example: in a row 400 px wide, a tab at left 500 that is 100 wide scrolls to 500 −
            // 150 = 350. smoothScrollTo keeps targets within the scroll range, so a negative value
            // stops at 0.
            if (i == position) {
                // keeps the selected tab in the middle of the row
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    /**
     * Empty, because scroll state doesn't affect the row.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
