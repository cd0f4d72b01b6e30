/*
 * Tests the basic-info editor from loading to saving. A name is preset at the server and must load
 * together with the login phone. The fields are then corrected one at a time, and each save must
 * be refused with the next check's message. A back press with unsaved input must ask first. The
 * final save is verified both at the server and in the local user table, after which back closes
 * the screen.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.User;
import com.obrodor.modules.user.manager.UserResumeTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoActivityTest {

    /**
     * Shared by the helpers; each test sets it before calling them.
     */
    private UserBasicInfoActivity a;

    private TextView view(int id) {
        return (TextView) a.findViewById(id);
    }

    private void saveExpecting(int msg) {
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        // Compares the resource text with the most recent toast.
        assertEquals(a.getString(msg), ShadowToast.getTextOfLatestToast());
    }

    private boolean back() {
        // Sends only the key-down event straight to the activity; the result tells whether the
        // screen began to finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return a.isFinishing();
    }

    @Test
    public void loadsChecksAndSavesBasicInfo() {
        String phone = LocalBackend.loginNewUser();
        // The name is saved at the server before the screen is built, so it must appear when the
        // screen loads.
        Resumes.post("/users/save", "user[name]", "张三");
        a = Robolectric.buildActivity(UserBasicInfoActivity.class).setup().get();
        Screens.settle();
        assertEquals("张三", view(R.id.et_name).getText().toString());
        assertEquals(phone, view(R.id.et_phone).getText().toString());

        // Checks run in a fixed order: name, gender, birth date, phone format, e-mail present,
        // e-mail format. Each step fixes one field so the next message comes up.
        view(R.id.et_name).setText("");
        saveExpecting(R.string.no_name);
        view(R.id.et_name).setText("李四");
        saveExpecting(R.string.no_gender);
        a.findViewById(R.id.ll_gender).performClick();
        // The second item is the one stored as "F".
        Resumes.choose(1);
        saveExpecting(R.string.no_birth);
        a.findViewById(R.id.ll_birth).performClick();
        // Month 5 with day 1 is shown as "1990年5月1日".
        Resumes.pickDate(1990, 5);
        assertEquals("1990年5月1日", view(R.id.tv_birth).getText().toString());
        view(R.id.et_phone).setText("123");
        saveExpecting(R.string.phone_illegal);
        view(R.id.et_phone).setText(phone);
        saveExpecting(R.string.no_email);
        view(R.id.et_email).setText("lisi@");
        saveExpecting(R.string.illegal_email);

        view(R.id.et_email).setText("lisi@example.com");
        // Unsaved changes keep the screen open and raise a dialog.
        assertFalse(back());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.cancel_back), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button, labelled cancel_back, dismisses the dialog and keeps the edits.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        saveExpecting(R.string.save_success);

        JsonObject user = Resumes.preview().getAsJsonObject("user");
        assertEquals("李四", user.get("name").getAsString());
        assertEquals("F", user.get("gender").getAsString());
        assertEquals("1990年5月1日", user.get("birth").getAsString());
        assertEquals("lisi@example.com", user.get("email").getAsString());
        User local = new UserResumeTableManager().get();
        assertEquals("李四", local.getName());
        assertEquals("lisi@example.com", local.getEmail());
        // After a successful save, back finishes without asking.
        assertTrue(back());
    }
}
