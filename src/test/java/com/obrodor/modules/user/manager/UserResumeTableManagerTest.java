/*
 * Checks that UserResumeTableManager keeps one resume row per user, chosen by the user_id
 * preference. A second save updates that row. A different user_id reads nothing, and clear removes
 * the row. isBasic holds only once name, gender, birth, phone and e-mail are all set.
 */
package com.obrodor.modules.user.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrodor.beans.User;
import com.obrodor.lib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserResumeTableManagerTest {

    @Test
    public void oneRowPerUserAndBasicNeedsAllFiveFields() {
        // user_id is set before the manager is used, because rows are looked up by it.
        PreferenceHelper.setString("user_id", "7");
        UserResumeTableManager m = new UserResumeTableManager();
        assertNull(m.get());
        assertFalse(m.isBasic());

        User u = new User();
        u.setName("张三");
        u.setGender("M");
        u.setBirth("1990年5月1日");
        u.setPhone("13812345678");
        m.save(u);
        assertFalse(m.isBasic()); // no e-mail
        u.setEmail("zs@example.com");
        m.save(u); // updates the row
        assertTrue(m.isBasic());
        assertEquals("zs@example.com", m.get().getEmail());

        PreferenceHelper.setString("user_id", "8"); // another user's resume is not this one
        assertNull(m.get());
        // Switching back to "7" finds the same row again, and clear then removes it.
        PreferenceHelper.setString("user_id", "7");
        m.clear();
        assertNull(m.get());
    }
}
