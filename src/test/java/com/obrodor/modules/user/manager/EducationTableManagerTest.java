/*
 * Checks how EducationTableManager replaces its table. saveAfterDeleteAll drops all rows and
 * writes the given list, skipping null entries; when an id repeats, only its last copy is kept.
 * isEdu is true only while at least one row exists. Delete matches by id, and saving null empties
 * the table.
 */
package com.obrodor.modules.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrodor.beans.Education;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EducationTableManagerTest {

    private static Education edu(String id, String school) {
        Education e = new Education();
        e.setId(id);
        e.setSchool_name(school);
        return e;
    }

    @Test
    public void saveAfterDeleteAllReplacesTheTableAndIsEduNeedsARow() {
        EducationTableManager m = new EducationTableManager();
        // An empty table reads as null rather than as an empty list.
        assertNull(m.get());
        assertFalse(m.isEdu());

        // The null entry in the list must be tolerated, not stored.
        m.saveAfterDeleteAll(new ArrayList<Education>(Arrays.asList(edu("1", "一中"), edu("2", "北大"), null)));
        assertTrue(m.isEdu());
        // Afterwards id "1" is gone and row "2" reads "清华", so the table is replaced, not merged.
        m.saveAfterDeleteAll(new ArrayList<Education>(Arrays.asList(edu("2", "清华"), edu("3", "复旦"), edu("3", "复旦大学"))));
        ArrayList<Education> rows = m.get();
        assertEquals(2, rows.size()); // the same id twice is one row, the last copy
        assertEquals("清华", rows.get(0).getSchool_name());
        assertEquals("复旦大学", rows.get(1).getSchool_name());

        // Delete matches on id alone; the school name is null.
        m.delete(edu("2", null));
        assertEquals("3", m.get().get(0).getId());
        // Saving null clears the table, so isEdu turns false.
        m.saveAfterDeleteAll(null);
        assertFalse(m.isEdu());
    }
}
