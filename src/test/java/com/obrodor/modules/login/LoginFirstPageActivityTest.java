/*
 * Checks that the user agreement link on the first login page opens a screen whose WebView loads
 * the agreement page.
 */
package com.obrodor.modules.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.obrodor.R;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFirstPageActivityTest {

    @Test
    public void userAgreementOpensItsPage() {
        Activity a = Robolectric.buildActivity(LoginFirstPageActivity.class).setup().get();
        a.findViewById(R.id.tv_user_agreement).performClick();
        WebView page = (WebView) Screens.next().findViewById(R.id.content);
        // The shadow records the last URL passed to the WebView for loading.
        assertEquals("http://act.jobsite.example/630/views/subject/protocol.php", shadowOf(page).getLastLoadedUrl());
    }
}
