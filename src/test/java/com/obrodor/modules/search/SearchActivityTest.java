/*
 * Exercises the keyword search screen against the local backend. A search opens a result screen
 * that loads rows page by page, shows a count banner and opens a position's detail, and every
 * search is saved as a row in the SearchHistoryTables content provider. The history test then
 * edits those rows directly through the content resolver to plant older marks and an old check
 * time. It reopens the search screen to read the new-position counts it shows, reruns a saved
 * search and deletes all history. Screens finds each newly started activity and waits for
 * background loading.
 */
package com.obrodor.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.database.IfChangeTables.SearchHistoryTables;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.search.bean.SearchParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Types the keyword on a new SearchActivity, starts the search by IME or button, opens the result screen. */
    private static Activity search(String keyword, boolean ime) {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.keywords_input);
        input.setText(keyword);
        if (ime) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            search.findViewById(R.id.search_go).performClick();
        }
        // The result screen is not built by the test; it is whichever activity the search started,
        // as tracked by Screens.
        return Screens.next();
    }

    private static int count(Activity a, int list) {
        // Counts through the adapter rather than the visible children, so rows that were never
        // laid out are still counted.
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    /** A column of the saved search of that name, null when there is none. */
    private static String history(String name, String column) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SearchHistoryTables.CONTENT_URI, null,
                "name=?", new String[] { name }, null);
        // moveToFirst is false when no row matches, which gives the null that the deletion check
        // at the end relies on.
        String value = c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        c.close();
        return value;
    }

    @Test
    public void searchPagesShowsCountAndOpensDetail() {
        LocalBackend.loginNewUser();
        final Activity result = search("负责", true);
        final ListView list = (ListView) result.findViewById(R.id.search_result_list);
        // Waits until the first page of 20 rows has arrived, while the banner already reports the
        // total of 30 across all pages.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 20));
        TextView banner = (TextView) result.findViewById(R.id.search_result_num);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("共找到30个职位", banner.getText().toString());

        // Selecting the last loaded row, index 19, is what makes the list load the next page and
        // grow to all 30.
        list.setSelection(19);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 30));

        // The row is read from the adapter before the click, so the detail intent can be checked
        // against that row's id.
        Position first = (Position) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.id, detail.getStringExtra("position_id"));

        // This search uses the button path so both triggers are covered, and an empty result swaps
        // the list for the no-result view.
        Activity none = search("没有这样的职位xyz", false);
        Screens.settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_result).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.search_result_list).getVisibility());
    }

    @Test
    public void historySavedListedRefreshedRerunAndDeleted() {
        LocalBackend.loginNewUser();
        Activity result = search("工程师", true);
        Screens.settle();
        ListView hits = (ListView) result.findViewById(R.id.search_result_list);
        List<Long> seqs = new ArrayList<>();
        for (int i = 0; i < hits.getCount(); i++) {
            // The updated_sequence values are parsed as longs and sorted newest first, so
            // seqs.get(0) is the largest and seqs.get(2) the third largest.
            seqs.add(Long.parseLong(((Position) hits.getItemAtPosition(i)).updated_sequence));
        }
        Collections.sort(seqs, Collections.reverseOrder());
        // saved with the newest hit as the mark for new positions
        assertEquals(String.valueOf(seqs.get(0)), history("工程师", "update_sequence"));
        // A second saved search gives the history list two rows, so their order can be checked.
        search("负责", false);
        Screens.settle();

        // two positions of the first search and all of the second came after the saved marks,
        // and the last check was eleven minutes ago
        long before = System.currentTimeMillis() - 11 * 60 * 1000;
        // With the mark at seqs.get(2), only seqs.get(0) and seqs.get(1) are greater, which is
        // where the expected count of 2 comes from.
        setHistory("工程师", String.valueOf(seqs.get(2)), before);
        setHistory("负责", "", before);
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.settle();
        // The newer search is listed first, and a count above five is shown as 5个以上 rather than as
        // the exact number.
        assertEquals("负责: 5个以上新职位|工程师: 2个新职位|", rows(search));

        // within ten minutes the counts are not checked again
        setHistory("工程师", "", null);
        // Had the counts been checked again, the empty mark would make every hit new, so an
        // unchanged display shows that the earlier counts were kept.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.settle();
        assertEquals("负责: 5个以上新职位|工程师: 2个新职位|", rows(search));

        // Row 1 is the older search; opening it resets its saved new count to zero and starts the
        // result screen in history mode.
        shadowOf((ListView) search.findViewById(R.id.keywords_list)).performItemClick(1);
        assertEquals("0", history("工程师", "new_nums"));
        Intent again = shadowOf(search).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("search_is_from_history", false));
        assertEquals("工程师", ((SearchParams) again.getSerializableExtra("search_params")).keyword);
        // The started intent is handed to a real SearchResultActivity, so the rerun is checked as
        // that screen would run it.
        Activity rerun = Robolectric.buildActivity(SearchResultActivity.class, again).setup().get();
        Screens.settle();
        // the five newest are put on top of the 18 hits
        assertEquals(23, count(rerun, R.id.search_result_list));

        // Deletion finishes in the background, and the function ad view becoming visible marks the
        // empty state; after that the row must be gone and the delete button hidden.
        search.findViewById(R.id.delete_search_history).performClick();
        // Copied into a final local because the lambda cannot capture search, which is reassigned
        // above.
        final Activity s = search;
        assertTrue(Screens.waitFor(() -> s.findViewById(R.id.search_function_ad).getVisibility() == View.VISIBLE));
        assertEquals(null, history("工程师", "name"));
        assertEquals(View.GONE, search.findViewById(R.id.delete_search_history).getVisibility());
    }

    /**
     * Updates every history row with that name; a null checked time leaves last_new_check_time
     * untouched, so the ten-minute window keeps running from the earlier value.
     */
    private static void setHistory(String name, String sequence, Long checked) {
        ContentValues values = new ContentValues();
        values.put("update_sequence", sequence);
        if (checked != null) {
            values.put("last_new_check_time", checked);
        }
        RuntimeEnvironment.getApplication().getContentResolver().update(SearchHistoryTables.CONTENT_URI, values, "name=?", new String[] { name });
    }

    /**
     * Reads only the row views the ListView has laid out, which here covers both rows, and writes
     * each as "name: count|".
     */
    private static String rows(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.keywords_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            sb.append(((TextView) v.findViewById(R.id.history)).getText()).append(": ")
                    .append(((TextView) v.findViewById(R.id.new_nums)).getText()).append('|');
        }
        return sb.toString();
    }
}
