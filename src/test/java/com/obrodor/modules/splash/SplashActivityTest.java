/*
 * Checks where the splash screen sends the user and what it does with a located city. route()
 * builds the splash, lets pending work run, requires that the splash finishes itself, and returns
 * the class of the next activity started on the application. The amap.city system property
 * supplies the located city and is cleared after each test so it cannot carry into the next.
 */
package com.obrodor.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrodor.LocalBackend;
import com.obrodor.Screens;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.modules.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String route() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.settle();
        // A splash that stays open would mean no route was taken, so this is checked before the
        // started intent is read.
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void noFix() {
        System.clearProperty("amap.city");
    }

    @Test
    public void routesByFirstLaunchAndLogin() {
        // A first launch shows the welcome screen; once is_opened is set, a logged-out user gets
        // the first login page, and a logged-in one goes home.
        assertEquals(WelcomeActivity.class.getName(), route());

        PreferenceHelper.setBoolean("is_opened", true);
        assertEquals(LoginFirstPageActivity.class.getName(), route());

        LocalBackend.loginNewUser();
        assertEquals(HomeActivity.class.getName(), route());
    }

    @Test
    public void locationFixBecomesCityAndBroadcast() {
        System.setProperty("amap.city", "上海市");
        route();
        // The city is stored and broadcast without its trailing 市, so 上海市 becomes 上海 in both
        // places.
        assertEquals("上海", PreferenceHelper.getString("location", ""));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.obrodor.NEW_LOCATION", sent.getAction());
        assertEquals("上海", sent.getStringExtra("location"));
    }
}
