/*
 * Checks how the result screen narrows a keyword search. The inline salary and update-time tabs
 * change the query and relabel their tab, and the separate filter screen returns a five-slot array
 * that the result screen turns into further conditions. Every case starts from results(), which
 * logs in a fresh user and builds the screen as the search screen would, with the keyword also
 * used as the history name. The row counts asserted (18, 9, 7 and 1) follow from the local
 * backend's data for that keyword.
 */
package com.obrodor.modules.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.search.bean.SearchParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /** The result screen as SearchActivity opens it, settled on its first page. */
    private static Activity results(String keyword) {
        LocalBackend.loginNewUser();
        SearchParams params = new SearchParams();
        params.keyword = keyword;
        params.name = keyword;
        params.kwDeletion = "1";
        Intent intent = new Intent().putExtra("search_params", params);
        Activity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Settles so the first page has loaded before any count is read.
        Screens.settle();
        return a;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void inlineFiltersNarrowTheSearch() {
        Activity a = results("工程师");
        // 18 is the unfiltered hit count that every filter below is measured against.
        assertEquals(18, list(a, R.id.search_result_list).getCount());

        a.findViewById(R.id.job_filter_offer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_salary_list).getVisibility());
        // Salary row 4 selects the 15k-20k band; the dropdown closes and the tab takes the chosen
        // label.
        shadowOf(list(a, R.id.filter_salary_list)).performItemClick(4);
        Screens.settle();
        assertEquals("15k-20k", text(a, R.id.filter_name_salary));
        assertEquals(View.GONE, a.findViewById(R.id.filter_layout).getVisibility());
        ListView rows = list(a, R.id.search_result_list);
        assertEquals(9, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            Position p = (Position) rows.getItemAtPosition(i);
            // A position passes when its range overlaps 15 to 20, starting at or below 20 and
            // ending at or above 15, and not only when it lies inside the band.
            assertTrue(Integer.parseInt(p.salary_begin) <= 20 && Integer.parseInt(p.salary_end) >= 15);
        }

        a.findViewById(R.id.job_filter_time).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_layout).getVisibility());
        // Time row 1 keeps only positions updated within the last day.
        shadowOf(list(a, R.id.filter_time_list)).performItemClick(1);
        Screens.settle();
        // updated_sequence is compared as Unix seconds, so the current time is divided by 1000
        // before one day, 86400 seconds, is subtracted.
        long dayAgo = System.currentTimeMillis() / 1000 - 86400;
        assertEquals(7, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(Long.parseLong(((Position) rows.getItemAtPosition(i)).updated_sequence) > dayAgo);
        }
        // one tap opens the tab again after a row of it was chosen
        a.findViewById(R.id.job_filter_time).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_layout).getVisibility());
    }

    @Test
    public void filterScreenResultAppliesAllFive() {
        Activity a = results("工程师");
        // The filter screen is opened with all five slots at zero because no filter has been
        // chosen yet.
        a.findViewById(R.id.search_filter).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertArrayEquals(new int[5], open.getIntArrayExtra("filter_result"));

        Activity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        ListView menu = list(filter, R.id.filter_menu);
        ListView items = list(filter, R.id.filter_item);
        int[][] picks = { { 2, 3 }, { 3, 4 }, { 4, 4 } }; // 高级, 10000人以上, 平均在职5年以上
        // Each pick taps a menu entry and then an item in it; slots 0 and 1 are never chosen, so
        // they come back as zero.
        for (int[] pick : picks) {
            shadowOf(menu).performItemClick(pick[0]);
            shadowOf(items).performItemClick(pick[1]);
        }
        filter.findViewById(R.id.filter_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent data = shadowOf(filter).getResultIntent();
        assertArrayEquals(new int[] { 0, 0, 3, 4, 4 }, data.getIntArrayExtra("filter_result"));

        // The filter result is delivered as the activity-result callback would deliver it, so the
        // screen rebuilds its query from {0,0,3,4,4}.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, data);
        Screens.settle();
        // The title tab shows the label of the chosen level, and the three conditions together
        // leave a single position.
        assertEquals("高级", text(a, R.id.filter_name_title));
        ListView rows = list(a, R.id.search_result_list);
        assertEquals(1, rows.getCount());
        assertEquals("智能驾驶算法工程师", ((Position) rows.getItemAtPosition(0)).name);
    }
}
