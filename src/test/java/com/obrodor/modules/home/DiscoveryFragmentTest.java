/*
 * Checks the discovery screen's two tabs. The news tab builds one article list per configured
 * category, so the config must be loaded first. A page indicator switches between the lists, and
 * the activities tab shows the activity list. The first and third category pages are read through
 * the ViewPager's children.
 */
package com.obrodor.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    /**
     * Joins the labels of the indicator's title row, separated by spaces; the trailing space is
     * trimmed.
     */
    private static String texts(ViewGroup row) {
        String s = "";
        for (int i = 0; i < row.getChildCount(); i++) {
            s += ((TextView) row.getChildAt(i)).getText() + " ";
        }
        return s.trim();
    }

    @Test
    public void infoTabHasAnArticleListPerConfiguredCategoryAndTheJobTabListsTheActivities() {
        LocalBackend.server();
        // the categories of the config, as read at an earlier start
        ConfigManager.loadConfig();
        // Waits until the category list is present, because the fragment reads the categories when
        // it is added.
        Screens.waitFor(() -> ConfigManager.getDiscoveryInfoTabsList() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        Screens.settle();

        FragmentTabHost tabs = (FragmentTabHost) host.findViewById(android.R.id.tabhost);
        assertEquals("资讯", tabs.getCurrentTabTag());
        // The activities tab is checked through its indicator view, which holds the title in
        // tv_tab.
        assertEquals("活动", ((TextView) shadowOf(shadowOf(tabs).getSpecByTag("活动")).getIndicatorAsView().findViewById(R.id.tv_tab)).getText());
        // The indicator's first child is the row of category titles, one per page.
        ViewGroup indicator = (ViewGroup) ((ViewGroup) host.findViewById(R.id.vpi)).getChildAt(0);
        assertEquals("求职指南 职场观察 行业资讯", texts(indicator));
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.discovery_info_page_list);
        assertEquals(21, first.getCount()); // a page of 20 and the loading footer
        assertEquals("简历怎么写才能被HR看中", ((TextView) first.getChildAt(0).findViewById(R.id.discovery_info_title)).getText());

        // Clicking the third title selects page 2 and marks that title as selected.
        indicator.getChildAt(2).performClick();
        Screens.settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(true, indicator.getChildAt(2).isSelected());
        // The page added last, the pager's final child, is taken to be the third category's page.
        ListView third = (ListView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.discovery_info_page_list);
        // That category has only 3 articles, fewer than a page, so there is no footer row.
        assertEquals(3, third.getCount()); // all of the category: no footer

        tabs.setCurrentTabByTag("活动");
        Screens.settle();
        assertEquals(5, ((ListView) host.findViewById(R.id.lv_job)).getCount());
    }
}
