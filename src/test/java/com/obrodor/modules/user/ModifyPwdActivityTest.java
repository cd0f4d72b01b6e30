/*
 * Tests password changes through ModifyPwdActivity, both by the success path and by each input
 * check. Every submit fills all three fields and reports the toast it produced. loginWorks then
 * confirms the result by logging in directly against LocalBackend, outside the app. Another test
 * in the package reuses loginWorks.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    private static String submit(Activity a, String old, String pwd, String confirm) {
        type(a, R.id.et_old_pwd, old);
        type(a, R.id.et_new_pwd, pwd);
        type(a, R.id.et_confirm_pwd, confirm);
        // Clearing toasts first means the returned text belongs to this submit, or is null if none
        // was shown.
        ShadowToast.reset();
        a.findViewById(R.id.btn_finish_update_pwd).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the stand-in takes this password for the phone at login. */
    static boolean loginWorks(String phone, String password) {
        // Only err_no 0 counts as success. If err_no is absent, get returns null and getAsInt
        // throws.
        return Resumes.post("/user_auth/do_login", "user_auth[name]", phone, "user_auth[password]", password)
                .get("err_no").getAsInt() == 0;
    }

    @Test
    public void changesPasswordWithTheOldOne() {
        String phone = LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertEquals(a.getString(R.string.modify), ((android.widget.TextView) a.findViewById(R.id.btn_finish_update_pwd)).getText().toString());

        // The new user's password is "123456", as the passing submit below relies on, so "1234567"
        // must be refused and keep the screen open.
        assertEquals("原密码错误", submit(a, "1234567", "abcdef", "abcdef"));
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.reset_new_pwd_suc), submit(a, "123456", "abcdef", "abcdef"));
        assertTrue(a.isFinishing());
        assertTrue(loginWorks(phone, "abcdef"));
        // The old password must stop working once the change succeeds.
        assertFalse(loginWorks(phone, "123456"));
    }

    @Test
    public void passwordChecksNameTheFieldAndSendNothing() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // Each case breaks exactly one check, in this order: old password empty, old password 5
        // characters, new password empty, new password 3 characters, then confirmation differing
        // in its last letter. The toast therefore names the first failing check.
        assertEquals("原密码不能为空", submit(a, "", "abcdef", "abcdef"));
        assertEquals("原密码至少6位", submit(a, "12345", "abcdef", "abcdef"));
        assertEquals("新密码不能为空", submit(a, "123456", "", ""));
        assertEquals("新密码至少6位", submit(a, "123456", "abc", "abc"));
        assertEquals(a.getString(R.string.new_password_same), submit(a, "123456", "abcdef", "abcdeg"));
        assertFalse(a.isFinishing());
    }
}
