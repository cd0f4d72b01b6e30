/*
 * Tests saving a subscription e-mail address and the screen's input checks. save types the
 * address, clears old toasts, taps save, lets pending work settle and returns the toast shown. A
 * valid address must be saved and close the screen. Invalid ones leave it open, and going back
 * after an edit asks first.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubcribeEmailActivityTest {

    private static String save(Activity a, String email) {
        type(a, R.id.et_subcribe_email, email);
        // Clearing toasts first ties the returned text to this save only.
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesTheEmailAndCloses() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(SubcribeEmailActivity.class).setup().get();
        assertEquals(a.getString(R.string.save_success), save(a, "job.hunter@example.com"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emailChecksAndBackAfterAnEdit() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(SubcribeEmailActivity.class).setup().get();
        // The cases are an empty address, a missing domain and a space in the name; each must be
        // refused with its own message.
        assertEquals(a.getString(R.string.empty_email), save(a, ""));
        assertEquals(a.getString(R.string.illegal_email), save(a, "job.hunter@"));
        assertEquals(a.getString(R.string.illegal_email), save(a, "job hunter@example.com"));
        assertFalse(a.isFinishing());

        // The field now holds an edited value, so back shows a dialog instead of closing.
        a.findViewById(R.id.iv_back).performClick();
        // The negative button of that dialog is the one that closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
