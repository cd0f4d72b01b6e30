/*
 * Tests that the privacy switch is sent to the server only when leaving the screen with a changed
 * value, and that the stored value follows the server's answer. Three visits are made: one toggle
 * and back, a double toggle left by the back icon, and one more toggle and back. atServer reads
 * the flag as LocalBackend holds it.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateStrategyActivityTest {

    private static String atServer() {
        // Reads results.resume.is_private as a string; a missing level throws.
        return Resumes.post("/users/profile").getAsJsonObject("results").getAsJsonObject("resume").get("is_private").getAsString();
    }

    @Test
    public void switchIsSentOnLeavingAndStoredOnTheAnswer() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(PrivateStrategyActivity.class).setup().get();
        a.findViewById(R.id.sb_private).performClick(); // on (default) -> off
        a.onBackPressed();
        assertTrue(a.isFinishing());
        Screens.settle();
        // Turning the switch off is stored as "1", both locally and at the server.
        assertEquals("1", PreferenceHelper.getString("is_private", ""));
        assertEquals("1", atServer());

        a = Robolectric.buildActivity(PrivateStrategyActivity.class).setup().get();
        a.findViewById(R.id.sb_private).performClick(); // off -> on
        a.findViewById(R.id.sb_private).performClick(); // and back: unchanged, nothing is sent
        a.findViewById(R.id.iv_back).performClick();
        Screens.settle();
        // The double toggle and exit by the back icon leave the server value at "1".
        assertEquals("1", atServer());

        a = Robolectric.buildActivity(PrivateStrategyActivity.class).setup().get();
        a.findViewById(R.id.sb_private).performClick();
        a.onBackPressed();
        Screens.settle();
        // One toggle from off back to on stores "0".
        assertEquals("0", PreferenceHelper.getString("is_private", ""));
        assertEquals("0", atServer());
    }
}
