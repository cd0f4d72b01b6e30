/*
 * Drives one category's article list through paging, pull-to-refresh, view re-creation and a row
 * tap. The backend holds 23 articles in pages of 20, with a loading footer while more remain.
 * Scrolling near the end loads the rest, and a pull resets the list to the first page. A detach
 * and attach shows the cached first page at once. A tap opens the detail with the item and records
 * a click statistic.
 */
package com.obrodor.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.DiscoveryInfoListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryInfoPageFragmentTest {

    /** A pull on the list, as the refresh layout reports it. */
    private static void pull(FragmentActivity host) throws Exception {
        // The refresh layout keeps its listener in the private field mListener; calling onRefresh
        // on it directly reproduces what a pull would report.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.dip_refresh))).onRefresh();
        Screens.settle();
    }

    @Test
    public void pagesLoadNearTheBottomAPullStartsAgainAndTheFirstPageIsReusedWhenTheViewReturns() throws Exception {
        LocalBackend.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryInfoPageFragment page = DiscoveryInfoPageFragment.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Screens.settle();
        ListView list = (ListView) host.findViewById(R.id.discovery_info_page_list);
        // 20 articles plus one footer row give 21.
        assertEquals(21, list.getCount()); // 20 of 23 and the loading footer

        // Selecting row 19 reaches the end of the first page, which starts the next load.
        list.setSelection(19);
        Screens.settle();
        assertEquals(23, list.getCount()); // all loaded: the footer is gone

        list.setSelection(0);
        pull(host);
        // After the reset the list holds 20, and the footer does not return.
        assertEquals(20, list.getCount()); // the first page again (the footer stays gone)

        // the view comes back within five minutes: the cached first page shows at once
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        list = (ListView) host.findViewById(R.id.discovery_info_page_list);
        assertEquals("简历怎么写才能被HR看中", ((DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean) list.getItemAtPosition(0)).getTitle());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscoveryInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean item =
                (DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean) detail.getSerializableExtra("discovery_info_item");
        assertEquals("面试前一定要做的五件事", item.getTitle());
        // Settles so the click statistic reaches the server before the last entry is read.
        Screens.settle();
        Map<String, String> ping = LocalBackend.server().statistics().get(LocalBackend.server().statistics().size() - 1);
        assertEquals("click info " + item.getId(), ping.get("action") + " " + ping.get("type") + " " + ping.get("id"));
    }
}
