/*
 * Hosts the discovery tabs: the category list from ConfigManager feeds a pager adapter that builds
 * one page per tab, and a TabPageIndicator is bound to the ViewPager after the adapter is set. The
 * layout is inflated through a themed copy of the inflater so the page-indicator theme applies to
 * its views.
 */
package com.obrodor.modules.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.DiscoveryInfoTabsBean;
import com.obrodor.lib.viewpagerindicator.TabPageIndicator;
import com.obrodor.modules.config.ConfigManager;
import com.obrodor.modules.discovery.adapter.DiscoveryInfoTabsPagerAdapter;

import java.util.List;

public class DiscoveryInfoFragment extends BaseFragment {
    private ViewPager viewPager;
    private List<DiscoveryInfoTabsBean> tabs;
    private DiscoveryInfoTabsPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wrapping the activity in Theme_PageIndicatorDefaults and cloning the inflater with that
        // context styles only this layout, not the whole activity.
        Context context = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        LayoutInflater localInflater = inflater.cloneInContext(context);

        View view = localInflater.inflate(R.layout.fragment_discovery_info, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabs = ConfigManager.getDiscoveryInfoTabsList();
        // The same tab list drives both the pages here and the header tag lookup in the detail
        // screen, so the two stay consistent.
        pagerAdapter = new DiscoveryInfoTabsPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.vpi);
        tabPageIndicator.setViewPager(viewPager);
    }
}
