/*
 * Changes the logged-in user's phone number in two steps, then checks that the new number reaches
 * stored preferences and the home screen. The same screen first rejects the user's current number
 * with an alert and starts nothing. A fresh number opens ModifyPhoneVerifyActivity, where the SMS
 * code is read from LocalBackend. After success, both screens finish, and the Mine tab (tab 2) of
 * a newly built HomeActivity must show the new number.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.click;
import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneNumActivityTest {

    @Test
    public void changesPhoneThenMineShowsIt() {
        String old = LocalBackend.loginNewUser();
        Activity first = Robolectric.buildActivity(ModifyPhoneNumActivity.class).setup().get();
        type(first, R.id.et_phonenum, old);
        // A null result from click means no new screen was started for the current number.
        assertNull(click(first, R.id.btn_finish_phonenum));
        assertEquals(first.getString(R.string.already_login),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String phone = LocalBackend.newPhone();
        type(first, R.id.et_phonenum, phone);
        Activity verify = click(first, R.id.btn_finish_phonenum);
        assertTrue(verify instanceof ModifyPhoneVerifyActivity);
        type(verify, R.id.et_verify_code, LocalBackend.server().smsCode(phone));
        click(verify, R.id.btn_finish_verify);
        assertEquals(first.getString(R.string.modify_phone_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing() && first.isFinishing());
        // The saved user name is the phone number itself, so it must follow the change.
        assertEquals(phone, PreferenceHelper.getString("user_name", ""));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Switching tabs only queues the fragment work; idling the main looper runs it before the
        // pending work settles.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.settle();
        assertEquals(phone, ((TextView) home.findViewById(R.id.tv_mine_num)).getText().toString());
    }
}
