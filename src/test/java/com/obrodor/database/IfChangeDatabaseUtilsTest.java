/*
 * Checks that a SearchParams saved through IfChangeDatabaseUtils into the search-history table
 * reads back through fromCursor with the same filter fields. It also checks that updating one
 * saved search leaves another search's counters and sequence alone. Two rows are inserted and read
 * back by name. The new-result columns are then changed directly through the resolver before the
 * first row is updated.
 */
package com.obrodor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.obrodor.database.IfChangeTables.SearchHistoryTables;
import com.obrodor.modules.search.bean.SearchParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IfChangeDatabaseUtilsTest {

    /**
     * Looks up the single history row with this name and leaves the cursor on it; the count assert
     * fails the test if the name was saved twice or not at all.
     */
    private static Cursor row(ContentResolver resolver, String name) {
        Cursor c = resolver.query(SearchHistoryTables.CONTENT_URI, null, "name=?", new String[] { name }, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    @Test
    public void searchHistoryRowsMapBackToParams() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SearchParams p = new SearchParams();
        // The public fields compared by reflection after the round trip; kwDeletion, updateSequnce
        // and filterSequence are left out because they come back changed, as checked further down.
        String[] fields = { "keyword", "workplace", "location", "excludeIds", "salaryLower", "salaryUpper", "functionTag",
                "corpIndustryTag", "corpId", "topkaAttr", "avginduty", "rankTagttr", "timeFilter", "name" };
        p.keyword = "k";
        p.workplace = "w";
        p.location = "l";
        p.excludeIds = "e";
        p.salaryLower = "15";
        p.salaryUpper = "20";
        p.functionTag = "f";
        p.corpIndustryTag = "i";
        p.corpId = "c";
        p.topkaAttr = "t";
        p.avginduty = "a";
        p.rankTagttr = "r";
        p.timeFilter = "1天内";
        p.name = "n";
        p.kwDeletion = "0";
        p.updateSequnce = "100";
        p.filterSequence = "555_";
        // With a null sequence argument the stored update sequence comes from p itself ("100"),
        // while the second insert below passes "7" explicitly.
        IfChangeDatabaseUtils.insertSearchParams(p, null);
        SearchParams other = new SearchParams();
        other.name = "other";
        IfChangeDatabaseUtils.insertSearchParams(other, "7");

        Cursor c = row(resolver, "n");
        SearchParams back = IfChangeDatabaseUtils.fromCursor(c);
        for (String f : fields) {
            try {
                // getField reads public fields only, so a listed name that is not a public field
                // of SearchParams raises ReflectiveOperationException and fails the test through
                // the AssertionError.
                assertEquals(f, SearchParams.class.getField(f).get(p), SearchParams.class.getField(f).get(back));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // a null sequence keeps the params' own; a saved search always allows dropping keywords;
        // the time filter's sequence is not stored, it is worked out again from the label
        assertEquals("100", back.updateSequnce);
        assertEquals("1", back.kwDeletion);
        assertEquals("", back.filterSequence);
        // A freshly inserted row starts with zero new results and a check time that is already
        // set.
        assertEquals(0, c.getInt(c.getColumnIndex("new_nums")));
        long checked = c.getLong(c.getColumnIndex("last_new_check_time"));
        assertTrue(checked > 0);

        ContentValues seen = new ContentValues();
        seen.put("new_nums", 3);
        seen.put("last_new_check_time", 1L);
        // No selection is given, so both rows get new_nums 3 and check time 1 before the update.
        resolver.update(SearchHistoryTables.CONTENT_URI, seen, null, null);
        p.keyword = "k2";
        // The asserts that follow show that the update rewrites keyword and sequence for the row
        // named "n" and resets new_nums to 0, but keeps the check time of 1.
        IfChangeDatabaseUtils.updateSearchParams(p, "200");
        c = row(resolver, "n");
        assertEquals("k2", c.getString(c.getColumnIndex("keyword")));
        assertEquals("200", c.getString(c.getColumnIndex("update_sequence")));
        assertEquals(0, c.getInt(c.getColumnIndex("new_nums")));
        assertEquals(1L, c.getLong(c.getColumnIndex("last_new_check_time")));
        // The row named "other" keeps the 3 written above and its own sequence "7", so the update
        // touched only the row whose name matches.
        c = row(resolver, "other");
        assertEquals(3, c.getInt(c.getColumnIndex("new_nums")));
        assertEquals("7", c.getString(c.getColumnIndex("update_sequence")));
    }
}
