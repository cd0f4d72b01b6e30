/*
 * Checks that WorkTableManager.saveAfterDeleteAll replaces the whole table. Rows "1" and "2" from
 * the first call are gone afterwards. The two entries with id "2" in the second call end up as one
 * row holding the later entry, "丁". Deleting id "2" then empties the table, which get reports as
 * null.
 */
package com.obrodor.modules.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrodor.beans.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkTableManagerTest {

    private static Work work(String id, String company) {
        Work w = new Work();
        w.setId(id);
        w.setCorporation_name(company);
        return w;
    }

    @Test
    public void saveAfterDeleteAllReplacesTheTable() {
        WorkTableManager m = new WorkTableManager();
        m.saveAfterDeleteAll(new ArrayList<Work>(Arrays.asList(work("1", "甲"), work("2", "乙"))));
        m.saveAfterDeleteAll(new ArrayList<Work>(Arrays.asList(work("2", "丙"), work("2", "丁"))));
        ArrayList<Work> rows = m.get();
        assertEquals(1, rows.size());
        assertEquals("丁", rows.get(0).getCorporation_name());
        // Delete matches on id alone; the company is null.
        m.delete(work("2", null));
        assertNull(m.get());
    }
}
