/*
 * Tests the password login screen against LocalBackend's server. Bad input stops with a toast
 * before any request, and a wrong password shows the server's message. The right password stores
 * the login state through PreferenceHelper and opens the home screen. Forgot-password offers a
 * dialog that dials customer service.
 */
package com.obrodor.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginSecondPageActivityTest {

    @Before
    public void backend() {
        // Gets the backend server before each test, ahead of any screen being built.
        LocalBackend.server();
    }

    private static String login(Activity a, String phone, String password) {
        ((TextView) a.findViewById(R.id.et_phone_num)).setText(phone);
        ((TextView) a.findViewById(R.id.et_login_pwd)).setText(password);
        // Resetting first means the toast returned is the one this click raised, or null when none
        // was shown.
        ShadowToast.reset();
        a.findViewById(R.id.tv_login_second_page).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongPasswordShowsServerMessageThenRightOneLogsIn() {
        String phone = LocalBackend.newPhone();
        String id = LocalBackend.server().addUser(phone, "secret1");
        Activity first = Robolectric.buildActivity(LoginFirstPageActivity.class).setup().get();
        first.findViewById(R.id.tv_login).performClick();
        // The login button of the first page opens the password screen.
        Activity login = Screens.next();

        assertEquals("用户名或密码错误", login(login, phone, "secret2"));
        // A failed login starts no screen and leaves if_login false.
        assertNull(Screens.next());
        assertFalse(PreferenceHelper.getBoolean("if_login", false));

        login(login, phone, "secret1");
        assertTrue(Screens.next() instanceof HomeActivity);
        assertTrue(PreferenceHelper.getBoolean("if_login", false));
        assertEquals(id, PreferenceHelper.getString("user_id", ""));
        // The stored session id is expected to begin with "sid=".
        assertTrue(PreferenceHelper.getString("session_id", "").startsWith("sid="));

        Activity again = Robolectric.buildActivity(LoginSecondPageActivity.class).setup().get();
        // A new login screen comes up with the last logged-in phone already filled in.
        assertEquals(phone, ((TextView) again.findViewById(R.id.et_phone_num)).getText().toString());
    }

    @Test
    public void inputChecksShowToastAndSendNothing() {
        Activity a = Robolectric.buildActivity(LoginSecondPageActivity.class).setup().get();
        assertEquals(a.getString(R.string.phone_null), login(a, "", "123456"));
        // The checks run in order: empty phone, phone format (10 digits fails), empty password,
        // then a password shorter than six characters.
        assertEquals(a.getString(R.string.phone_illegal), login(a, "1380013800", "123456"));
        assertEquals(a.getString(R.string.password_null_forbidden), login(a, "13800138000", ""));
        assertEquals(a.getString(R.string.password_six), login(a, "13800138000", "12345"));
        assertNull(Screens.next());
    }

    @Test
    public void forgotPasswordOffersToDialCustomerService() {
        Activity a = Robolectric.buildActivity(LoginSecondPageActivity.class).setup().get();
        a.findViewById(R.id.tv_forget_pwd).performClick();
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains(a.getString(R.string.customer_service_phone_number)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The dialed number comes from dial_phone_num, a different string resource from the number
        // shown in the dialog.
        assertEquals("tel:" + a.getString(R.string.dial_phone_num), dial.getDataString());
    }
}
