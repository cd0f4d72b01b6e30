/*
 * Tests password reset by SMS code for a logged-in user. ModifyPwdVerifyActivity is started with
 * the phone and auth type "rst". The test waits out the resend countdown on the main looper clock,
 * requests a code by hand, enters it and moves to ModifyPwdSetPwdActivity. Setting the new
 * password must finish both screens and make that password work at login.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.click;
import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.utils.Keys;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdVerifyActivityTest {

    @Test
    public void changesPasswordBySmsCodeAfterTheResendDelay() {
        String phone = LocalBackend.loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdVerifyActivity.class)
                .putExtra(Keys.INTENT_PHONE_NUMBER, phone).putExtra(Keys.INTENT_AUTH_TYPE, "rst");
        Activity verify = Robolectric.buildActivity(ModifyPwdVerifyActivity.class, intent).setup().get();
        assertEquals(verify.getString(R.string.modify_pwd), ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());
        // Opening the screen must not request a code; the server has none for this phone yet.
        assertNull(LocalBackend.server().smsCode(phone));

        // Advances the main looper clock by 91 seconds so the countdown ends and the label changes
        // to the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(verify.getString(R.string.repeat_fetch_verifycode), ((TextView) verify.findViewById(R.id.tv_re_time)).getText().toString());
        verify.findViewById(R.id.ll_re_get_code).performClick();
        Screens.settle();
        // Only the explicit resend click requests a code.
        assertNotNull(LocalBackend.server().smsCode(phone));

        type(verify, R.id.et_verify_code, LocalBackend.server().smsCode(phone));
        // click returns the screen started by the verify button.
        Activity setPwd = click(verify, R.id.btn_finish_verify);
        assertTrue(setPwd instanceof ModifyPwdSetPwdActivity);
        type(setPwd, R.id.et_pwd, "qwerty1");
        type(setPwd, R.id.et_confirm_pwd, "qwerty1");
        click(setPwd, R.id.btn_finish_set_pwd);
        assertTrue(setPwd.isFinishing() && verify.isFinishing());
        assertTrue(ModifyPwdActivityTest.loginWorks(phone, "qwerty1"));
    }
}
