/*
 * Supplies ViewPager pages for a list of info tabs. Each position gets a new
 * DiscoveryInfoPageFragment for that tab's id and uses the tab's name as its title; without a tab
 * list the count is zero.
 */
package com.obrodor.modules.discovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrodor.beans.DiscoveryInfoTabsBean;
import com.obrodor.modules.discovery.DiscoveryInfoPageFragment;

import java.util.List;

public class DiscoveryInfoTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays null when the one-argument constructor is used, in which case getCount returns 0.
     */
    private List<DiscoveryInfoTabsBean> tabs;

    public DiscoveryInfoTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DiscoveryInfoTabsPagerAdapter(FragmentManager fm, List<DiscoveryInfoTabsBean> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The size test always passes, so only the null check actually guards; the modulo keeps
        // the position within the list.
        if (tabs != null && tabs.size() >= 0) {
            return DiscoveryInfoPageFragment.newInstance(tabs.get(position % tabs.size()).getId());
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs != null && tabs.size() >= 0) {
            return tabs.get((position) % tabs.size()).getName();
        }
        return null;
    }

    @Override
    public int getCount() {
        if (tabs != null && tabs.size() >= 0) {
            return tabs.size();
        }
        return 0;
    }
}
