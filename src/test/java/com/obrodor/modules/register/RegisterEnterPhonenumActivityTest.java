/*
 * Tests registration from the login landing page against the local backend. A new phone number
 * goes through a confirm dialog, the SMS code screen with its resend countdown and the password
 * screen. It ends logged in on the home screen, with the session, user name and id saved in
 * preferences. A number that already has an account goes to the login screen instead, and each
 * step's input checks show a toast without moving on.
 */
package com.obrodor.modules.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.utils.Keys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterEnterPhonenumActivityTest {

    @Before
    public void backend() {
        // Gets the local backend before each test, including the input checks that never log in.
        LocalBackend.server();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String tap(Activity a, int id) {
        // Toasts are reset before the tap, so the returned text comes only from that tap and is
        // null if it showed none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone screen, reached from the login landing as a user does. */
    private static Activity enterPhone(String phone) {
        Activity first = Robolectric.buildActivity(LoginFirstPageActivity.class).setup().get();
        first.findViewById(R.id.tv_register).performClick();
        // The register link opens the phone screen; submitting the number there leads to the
        // confirm dialog, or to the login screen for a known number.
        Activity enter = Screens.next();
        type(enter, R.id.et_phonenum, phone);
        tap(enter, R.id.btn_finish_phonenum);
        return enter;
    }

    @Test
    public void newPhoneRegistersWithIssuedCode() {
        String phone = LocalBackend.newPhone();
        Activity enter = enterPhone(phone);
        // The confirm dialog repeats the number with the +86 prefix, and its positive button sends
        // the code request.
        assertTrue(Screens.texts(enter).contains("+86 " + phone));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances time so the code request completes and the verify screen starts.
        Screens.settle(0, 3000);
        Activity verify = Screens.next();
        assertTrue(verify instanceof RegisterVerifyActivity);
        Screens.settle(0, 3000);
        String code = LocalBackend.server().smsCode(phone);
        // The backend issued a four-digit code, which is read back from the backend rather than
        // from an SMS.
        assertEquals(4, code.length());
        String countdown = ((TextView) verify.findViewById(R.id.tv_re_time)).getText().toString();
        // After the settle, the countdown label must read between 80 and 90 seconds, and the
        // resend row is not yet clickable.
        assertTrue(countdown, countdown.matches(verify.getString(R.string.repeat_fetch_verifycode) + "(8\\d|90)"));
        assertFalse(verify.findViewById(R.id.ll_re_get_code).isClickable());
        type(verify, R.id.et_verify_code, code);
        tap(verify, R.id.btn_finish_verify);
        // A correct code already yields a session id, before any password is set.
        assertTrue(PreferenceHelper.getString("session_id", "").startsWith("sid="));

        Activity setPwd = Screens.next();
        assertTrue(setPwd instanceof RegisterSetPwdActivity);
        type(setPwd, R.id.et_pwd, "abc12345");
        type(setPwd, R.id.et_confirm_pwd, "abc12345");
        tap(setPwd, R.id.btn_finish_set_pwd);
        assertTrue(Screens.next() instanceof HomeActivity);
        // Finishing logs the user in and stores the phone as the user name, along with a non-empty
        // user id.
        assertTrue(PreferenceHelper.getBoolean("if_login", false));
        assertEquals(phone, PreferenceHelper.getString("user_name", ""));
        assertFalse(PreferenceHelper.getString("user_id", "").isEmpty());
    }

    @Test
    public void registeredPhoneLogsInOnHasBeenScreen() {
        String phone = LocalBackend.newPhone();
        // The account exists before the phone is entered, so the phone screen forwards to the
        // login screen with the number filled in.
        String id = LocalBackend.server().addUser(phone, "123456");
        enterPhone(phone);
        Activity hasBeen = Screens.next();
        assertEquals(phone, ((TextView) hasBeen.findViewById(R.id.et_phone_number)).getText().toString());
        type(hasBeen, R.id.et_login_password, "123456");
        tap(hasBeen, R.id.btn_finish_has_been_login);
        assertTrue(Screens.next() instanceof HomeActivity);
        // Logging in there stores the id the backend gave this user.
        assertEquals(id, PreferenceHelper.getString("user_id", ""));
        assertTrue(PreferenceHelper.getString("session_id", "").startsWith("sid="));
    }

    @Test
    public void inputChecksShowToastAndSendNothing() {
        Activity enter = Robolectric.buildActivity(RegisterEnterPhonenumActivity.class).setup().get();
        // An empty number and a ten-digit one each get their own toast, and neither opens the
        // confirm dialog.
        assertEquals(enter.getString(R.string.phone_null), tap(enter, R.id.btn_finish_phonenum));
        type(enter, R.id.et_phonenum, "2380013800");
        assertEquals(enter.getString(R.string.phone_illegal), tap(enter, R.id.btn_finish_phonenum));
        assertNull(ShadowDialog.getLatestDialog());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerifyActivity.class)
                .putExtra(Keys.INTENT_PHONE_NUMBER, LocalBackend.newPhone());
        Activity verify = Robolectric.buildActivity(RegisterVerifyActivity.class, intent).setup().get();
        // Codes of three and five digits are both rejected with the four-digit message.
        type(verify, R.id.et_verify_code, "123");
        assertEquals(verify.getString(R.string.verify_code_four), tap(verify, R.id.btn_finish_verify));
        type(verify, R.id.et_verify_code, "12345");
        assertEquals(verify.getString(R.string.verify_code_four), tap(verify, R.id.btn_finish_verify));

        Activity setPwd = Robolectric.buildActivity(RegisterSetPwdActivity.class).setup().get();
        // Five characters fail the length check; then a six-character password with a different
        // seven-character confirmation fails the match check.
        type(setPwd, R.id.et_pwd, "12345");
        type(setPwd, R.id.et_confirm_pwd, "12345");
        assertEquals(setPwd.getString(R.string.password_six), tap(setPwd, R.id.btn_finish_set_pwd));
        type(setPwd, R.id.et_confirm_pwd, "1234567");
        type(setPwd, R.id.et_pwd, "123456");
        assertEquals(setPwd.getString(R.string.password_same), tap(setPwd, R.id.btn_finish_set_pwd));
        // None of these failed checks started another screen.
        assertNull(Screens.next());
    }
}
