/*
 * Checks HomeActivity's back handling, its tab choice from new intents, and its response to
 * broadcasts. Back first returns to tab 0. Two presses then exit only if they fall within two
 * seconds, so the clock is advanced with the main looper. A new intent's home_target picks the
 * tab, and values out of range fall back to tab 0. Broadcasts toggle the unread dot on the 求职 tab,
 * and a lost network shows a toast.
 */
package com.obrodor.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static ActivityController<HomeActivity> start() {
        // A new user is logged in before each start, so the home screen opens in a logged-in
        // state.
        LocalBackend.loginNewUser();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Screens.settle();
        return controller;
    }

    @Test
    public void backReturnsToFirstTabThenQuitsOnASecondPressWithinTwoSeconds() {
        HomeActivity home = start().get();
        String texts = Screens.texts(home);
        // Screens.texts lists each label as "id: text", one per line, so the three tab labels must
        // appear in this order.
        assertTrue(texts, texts.contains("home_tab_text: 机会\nhome_tab_text: 求职\nhome_tab_text: 我\n"));
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);

        tabs.setCurrentTab(1);
        // On any tab but the first, back only switches to tab 0.
        home.onBackPressed();
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertEquals("再按一次退出" + home.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms runs past the two-second window, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press falls within two seconds of the previous one, so the activity finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newIntentPicksTabAndBroadcastsShowUnreadDotAndNetworkLoss() {
        ActivityController<HomeActivity> controller = start();
        HomeActivity home = controller.get();
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("home_target", 2));
        assertEquals(2, tabs.getCurrentTab());
        // Target 5 has no matching tab, and the screen falls back to tab 0.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("home_target", 5));
        assertEquals(0, tabs.getCurrentTab());

        View dot = null;
        // The dot is found by scanning the tab children for the one labelled 求职.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView label = (TextView) tabs.getChildAt(i).findViewById(R.id.home_tab_text);
            if (label != null && label.getText().toString().equals("求职")) {
                dot = tabs.getChildAt(i).findViewById(R.id.dot);
            }
        }
        home.sendBroadcast(new Intent("com.obrodor.APPLY_STATE_CHANGE").putExtra("has_no_read", true));
        Screens.settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.sendBroadcast(new Intent("com.obrodor.APPLY_STATE_CHANGE").putExtra("has_no_read", false));
        Screens.settle();
        assertEquals(View.GONE, dot.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting no active network makes the connectivity broadcast report a loss, which shows
        // the no_network_hint toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle();
        assertEquals(home.getString(R.string.no_network_hint), ShadowToast.getTextOfLatestToast());
    }
}
