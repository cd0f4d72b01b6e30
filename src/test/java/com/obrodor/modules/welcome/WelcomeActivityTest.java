/*
 * Tests the button on the last page of the welcome pager. It marks the app as opened, closes the
 * screen and starts login for a guest or home for a logged-in user. When the screen is opened with
 * is_from_setting, the button only closes it. goFromLastPage builds the screen, jumps to the
 * fourth page and taps the button. started() reads the next activity the application started.
 */
package com.obrodor.modules.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obrodor.LocalBackend;
import com.obrodor.Screens;
import com.obrodor.R;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginFirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Taps the button of the last page of a welcome screen opened with the given intent. */
    private WelcomeActivity goFromLastPage(Intent intent) {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        // The pager must have four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        // Passing false moves to the page at once, with no scroll animation to wait for.
        pager.setCurrentItem(3, false);
        // Screens.find searches the pager for the view carrying the go_app text.
        Screens.find(pager, activity.getString(R.string.go_app)).performClick();
        return activity;
    }

    private static String started() {
        // Fails with NullPointerException if nothing was started, so the settings test reads
        // getNextStartedActivity directly instead.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void lastPageLeadsToLoginOrHomeAndMarksOpened() {
        WelcomeActivity activity = goFromLastPage(new Intent());
        assertTrue(PreferenceHelper.getBoolean("is_opened", false));
        assertTrue(activity.isFinishing());
        assertEquals(LoginFirstPageActivity.class.getName(), started());

        // The same flow after login leads to home instead.
        LocalBackend.loginNewUser();
        goFromLastPage(new Intent());
        assertEquals(HomeActivity.class.getName(), started());
    }

    @Test
    public void fromSettingsItJustCloses() {
        WelcomeActivity activity = goFromLastPage(new Intent().putExtra("is_from_setting", true));
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
