/*
 * Robolectric tests drive the password-reset flow through its three screens: phone number, SMS
 * code and new password, then the second login page. LocalBackend supplies fresh phone numbers,
 * seeds accounts and exposes the code sent to each phone, so tests can type the real code. Each
 * step is chained by typing into fields, clicking, settling and taking the next started screen
 * from Screens. The tests cover the full reset followed by a login, the rejection paths, and each
 * screen being recreated mid-flow.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginSecondPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdPhoneNumActivityTest {

    /**
     * Sets the text directly with setText, so no key events or focus changes happen.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns whatever Screens.next() yields once Screens.settle() has run; the tests expect null
     * when a click starts no new screen.
     */
    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle();
        return Screens.next();
    }

    @Test
    public void resetsPasswordInThreeStepsThenLogsInWithIt() {
        String phone = LocalBackend.newPhone();
        // Seeds the account with an old password "123456". Logging in later with "654321" shows
        // the reset replaced it.
        LocalBackend.server().addUser(phone, "123456");
        Activity first = Robolectric.buildActivity(ForgetPwdPhoneNumActivity.class).setup().get();
        type(first, R.id.et_phonenum, phone);
        Activity verify = click(first, R.id.btn_finish_phonenum);
        assertTrue(verify instanceof ForgetPwdVerifyActivity);
        // Checks that the verify screen shows the title text for this reset flow.
        assertEquals("找回密码", ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());

        type(verify, R.id.et_verify_code, LocalBackend.server().smsCode(phone));
        Activity setPwd = click(verify, R.id.btn_finish_verify);
        type(setPwd, R.id.et_pwd, "654321");
        type(setPwd, R.id.et_confirm_pwd, "654321");
        Activity login = click(setPwd, R.id.btn_finish_set_pwd);
        assertTrue(login instanceof LoginSecondPageActivity);
        assertEquals(first.getString(R.string.reset_password_suc), ShadowToast.getTextOfLatestToast());
        // All three earlier screens must be finishing once the login page opens.
        assertTrue(first.isFinishing() && verify.isFinishing() && setPwd.isFinishing());

        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_login_pwd, "654321");
        // Logging in with the new password must reach HomeActivity.
        assertTrue(click(login, R.id.tv_login_second_page) instanceof HomeActivity);
    }

    @Test
    public void unregisteredPhoneGetsDialogAndWrongCodeStays() {
        Activity first = Robolectric.buildActivity(ForgetPwdPhoneNumActivity.class).setup().get();
        type(first, R.id.et_phonenum, LocalBackend.newPhone());
        // A phone that was never added gets an alert dialog and opens no screen.
        assertNull(click(first, R.id.btn_finish_phonenum));
        assertEquals(first.getString(R.string.unregister_phone_number),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String phone = LocalBackend.newPhone();
        LocalBackend.server().addUser(phone, "123456");
        type(first, R.id.et_phonenum, phone);
        Activity verify = click(first, R.id.btn_finish_phonenum);
        // A five-character code is rejected with the verify_code_four toast and stays on this
        // screen.
        type(verify, R.id.et_verify_code, "12345");
        assertNull(click(verify, R.id.btn_finish_verify));
        assertEquals(first.getString(R.string.verify_code_four), ShadowToast.getTextOfLatestToast());
        String code = LocalBackend.server().smsCode(phone);
        // Picks a code that is sure to differ from the real one: "0001" if the sent code is
        // "0000", otherwise "0000".
        type(verify, R.id.et_verify_code, code.equals("0000") ? "0001" : "0000");
        assertNull(click(verify, R.id.btn_finish_verify));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStepStillWorksAfterItsScreenIsRecreated() {
        String phone = LocalBackend.newPhone();
        LocalBackend.server().addUser(phone, "123456");
        // recreate() destroys and rebuilds the activity, as on a configuration change, before the
        // prompt text is checked.
        Activity first = Robolectric.buildActivity(ForgetPwdPhoneNumActivity.class).setup().recreate().get();
        assertEquals(first.getString(R.string.please_enter_phonenum),
                ((TextView) first.findViewById(R.id.tv_register_tip_phonenum)).getText().toString());
        type(first, R.id.et_phonenum, phone);
        // Uses performClick instead of click, because recreatedNext settles and reads the started
        // intent itself.
        first.findViewById(R.id.btn_finish_phonenum).performClick();

        Activity verify = recreatedNext(ForgetPwdVerifyActivity.class);
        // The verify screen must show the phone passed from the first step, prefixed with "+86 ".
        assertEquals("+86 " + phone, ((TextView) verify.findViewById(R.id.tv_phone_num)).getText().toString());
        type(verify, R.id.et_verify_code, LocalBackend.server().smsCode(phone));
        verify.findViewById(R.id.btn_finish_verify).performClick();

        Activity setPwd = recreatedNext(ForgetPwdSetPwdActivity.class);
        type(setPwd, R.id.et_pwd, "654321");
        type(setPwd, R.id.et_confirm_pwd, "654321");
        assertTrue(click(setPwd, R.id.btn_finish_set_pwd) instanceof LoginSecondPageActivity);
    }

    private static Activity recreatedNext(Class<? extends Activity> cls) {
        Screens.settle();
        // Takes the next intent recorded by the shadow application, rebuilds the screen from it,
        // then recreates it so it must restore its state from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().recreate().get();
    }
}
