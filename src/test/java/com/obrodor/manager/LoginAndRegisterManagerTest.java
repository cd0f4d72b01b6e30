/*
 * Covers LoginAndRegisterManager's input rules and the two ways a session ends. Phone numbers are
 * judged through a LegalResult and passwords through a toast. Logging out from MyAccountActivity
 * must end the session on the backend, clear the login preferences, the resume tables and the
 * cached profile, and make the splash screen route to login. An expired session cookie met on the
 * mine tab must also send the user back to login.
 */
package com.obrodor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TabHost;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Education;
import com.obrodor.beans.LegalResult;
import com.obrodor.beans.User;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.beans.Work;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.database.IfChangeTables;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.modules.splash.SplashActivity;
import com.obrodor.modules.user.MyAccountActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        // Brings up the local backend before each test; loginNewUser and loggedIn both send their
        // requests to it.
        LocalBackend.server();
    }

    private String phoneMessage(String phone) {
        LegalResult r = LoginAndRegisterManager.isPhoneNumberLegal(context, phone);
        // Checks that the result is consistent: a legal number never carries a message and an
        // illegal one always does.
        assertEquals(r.isLegal, r.msg == null);
        return r.isLegal ? "ok" : r.msg;
    }

    private String passwordMessage(String password) {
        // Clears earlier toasts, so a null latest toast means this call showed none, which the
        // next assert ties to the password being accepted.
        ShadowToast.reset();
        boolean legal = LoginAndRegisterManager.isPasswordLegal(context, password);
        assertEquals(legal, ShadowToast.getTextOfLatestToast() == null);
        return legal ? "ok" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneRules() {
        String none = context.getString(R.string.phone_null);
        String bad = context.getString(R.string.phone_illegal);
        assertEquals(none, phoneMessage(null));
        assertEquals(none, phoneMessage(""));
        // Only 11 digits starting with 1 pass; the cases below reject 10 or 12 digits, another
        // first digit, a letter, surrounding whitespace, a country prefix and dashes.
        assertEquals("ok", phoneMessage("13800138000"));
        assertEquals("ok", phoneMessage("19999999999"));
        assertEquals(bad, phoneMessage("1380013800"));
        assertEquals(bad, phoneMessage("138001380001"));
        assertEquals(bad, phoneMessage("23800138000"));
        assertEquals(bad, phoneMessage("1380013800a"));
        assertEquals(bad, phoneMessage(" 13800138000"));
        assertEquals(bad, phoneMessage("13800138000\n"));
        assertEquals(bad, phoneMessage("+8613800138000"));
        assertEquals(bad, phoneMessage("138-0013-8000"));
    }

    @Test
    public void passwordRules() {
        assertEquals(context.getString(R.string.password_null_forbidden), passwordMessage(null));
        assertEquals(context.getString(R.string.password_null_forbidden), passwordMessage(""));
        // Anything shorter than six characters gets password_six, while a long phrase containing
        // spaces is accepted.
        assertEquals(context.getString(R.string.password_six), passwordMessage("a"));
        assertEquals(context.getString(R.string.password_six), passwordMessage("12345"));
        assertEquals("ok", passwordMessage("123456"));
        assertEquals("ok", passwordMessage("a very long pass phrase of many words"));
    }

    /**
     * Counts all rows behind a provider URI and closes the cursor even if counting fails.
     */
    private static int rows(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Whether the stand-in still takes this cookie as a login. */
    private static boolean loggedIn(String cookie) throws Exception {
        // /users/edit answers with the code 100073 once the cookie is no longer a session; any
        // other body counts as logged in.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.server().url() + "/users/edit").openConnection();
        c.setRequestProperty("Cookie", cookie);
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body in one piece.
            return !in.useDelimiter("\\A").next().contains("100073");
        }
    }

    @Test
    public void logoutFromMyAccountClearsUserDataAndOpensLogin() throws Exception {
        String phone = LocalBackend.loginNewUser();
        String session = PreferenceHelper.getString("session_id", "");
        assertTrue(loggedIn(session));
        // Fills each per-user store, so that logging out can be seen to empty every one of them.
        IfChangeDatabaseUtils.insertUserResume(new User());
        Education edu = new Education();
        edu.setId("1");
        IfChangeDatabaseUtils.insertEducation(edu);
        Work work = new Work();
        work.setId("1");
        IfChangeDatabaseUtils.insertWork(work);
        ACacheDelegate.getInstance().saveUsersProfileBeanToACache(new UsersProfileBean());

        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.btn_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.follow(account) instanceof LoginFirstPageActivity);
        // The same cookie no longer works, so logout ended the session on the server and not only
        // in local state.
        assertFalse(loggedIn(session));

        assertFalse(PreferenceHelper.getBoolean("if_login", true));
        assertEquals("", PreferenceHelper.getString("session_id", ""));
        assertEquals("", PreferenceHelper.getString("user_id", ""));
        // The user name, which is the phone used to log in, survives logout, unlike the session
        // and user id.
        assertEquals(phone, PreferenceHelper.getString("user_name", ""));
        assertEquals(0, rows(IfChangeTables.UserResumeTable.CONTENT_URI));
        assertEquals(0, rows(IfChangeTables.EducationTable.CONTENT_URI));
        assertEquals(0, rows(IfChangeTables.WorkTable.CONTENT_URI));
        assertNull(ACacheDelegate.getInstance().getUsersProfileBeanFromACache());

        // A fresh splash screen must now route to login, because if_login is false.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.settle();
        assertTrue(Screens.next() instanceof LoginFirstPageActivity);
    }

    @Test
    public void expiredSessionSendsUserBackToLogin() {
        LocalBackend.loginNewUser();
        // Replaces the session with one the backend does not know, so the first request from the
        // mine tab gets the expired-login answer.
        PreferenceHelper.setString("session_id", "sid=expired; Path=/");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Activity rest = Screens.follow(home);
        // If the screen reached is not the login screen, its texts appear as the failure message.
        assertTrue(Screens.texts(rest), rest instanceof LoginFirstPageActivity);
        // The home activity is finishing, so going back does not return to it.
        assertTrue(home.isFinishing());
        assertFalse(PreferenceHelper.getBoolean("if_login", true));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
