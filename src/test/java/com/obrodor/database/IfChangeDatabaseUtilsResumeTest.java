/*
 * Checks that a user resume, an education and a work written through IfChangeDatabaseUtils read
 * back into beans with the same String fields. Beans are filled and compared by reflection over
 * their non-static String fields. Each field gets a value built from its own name, so a column
 * mapped to the wrong field shows up as a mismatch naming that field.
 */
package com.obrodor.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.obrodor.beans.Education;
import com.obrodor.beans.User;
import com.obrodor.beans.Work;
import com.obrodor.lib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IfChangeDatabaseUtilsResumeTest {

    /** Gives each named String field (all of them when none are named) its own name as value. */
    private static <T> T filled(T bean, String... only) throws Exception {
        for (Field f : fields(bean.getClass(), only)) {
            // The value is the field name plus "-v", so no two fields share a value.
            f.set(bean, f.getName() + "-v");
        }
        return bean;
    }

    private static void assertFieldsEqual(Object expected, Object actual, String... only) throws Exception {
        for (Field f : fields(expected.getClass(), only)) {
            // The field name is the assertion message, so a failure tells which field differs.
            assertEquals(f.getName(), f.get(expected), f.get(actual));
        }
    }

    private static List<Field> fields(Class<?> c, String... only) {
        List<Field> ret = new java.util.ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())
                    && (only.length == 0 || Arrays.asList(only).contains(f.getName()))) {
                // Lets private fields be read and written.
                f.setAccessible(true);
                ret.add(f);
            }
        }
        return ret;
    }

    @Test
    public void resumeRowsMapBackToTheBeans() throws Exception {
        // Set before the insert because the stored row's user id is checked against it below.
        PreferenceHelper.setString("user_id", "42");
        // Only these User fields are filled and compared; other fields are left out of the check.
        String[] kept = { "name", "gender", "birth", "phone", "email", "expect_city_ids", "expect_salary_from",
                "expect_salary_to", "current_status", "self_remark", "other_info" };
        User user = filled(new User(), kept);
        IfChangeDatabaseUtils.insertUserResume(user);
        Cursor c = IfChangeDatabaseUtils.queryUserResume();
        assertFieldsEqual(user, IfChangeDatabaseUtils.getUserResume(c), kept);
        // Places the cursor on the first row before the user id column is read directly.
        c.moveToFirst();
        assertEquals("42", c.getString(c.getColumnIndex(IfChangeTables.UserResumeTable.USER_ID)));
        c.close();

        Education edu = filled(new Education());
        IfChangeDatabaseUtils.insertEducation(edu);
        c = IfChangeDatabaseUtils.queryEducation(edu);
        // The inserted row is expected first in the result of queryEducation.
        assertFieldsEqual(edu, IfChangeDatabaseUtils.getEducation(c).get(0));
        c.close();

        Work work = filled(new Work());
        IfChangeDatabaseUtils.insertWork(work);
        c = IfChangeDatabaseUtils.queryWork(work);
        assertFieldsEqual(work, IfChangeDatabaseUtils.getWork(c).get(0));
        c.close();
    }
}
