/*
 * Checks how IntentUtils.openLink routes a link by its form, reading after each call the next
 * activity start that Robolectric's shadow application recorded. A native link naming one of the
 * app's screens must start that screen with the caller's extras and a new-task flag. A native link
 * to an unknown class or to a class that is no screen, or a scheme no installed app handles, must
 * start nothing. A web link must open WebViewActivity with the address under
 * Constants.BUNDLE_KEY_URL.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obrodor.modules.company.CompanyPositionsActivity;
import com.obrodor.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void nativeLinksOpenTheNamedScreenWebLinksTheBrowserOthersWhatHandlesThem() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("activity_id", "9102");
        IntentUtils.openLink(app, "native://com.obrodor.modules.company.CompanyPositionsActivity", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyPositionsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9102", started.getStringExtra("activity_id"));
        // The application context is no activity, so a start from it needs FLAG_ACTIVITY_NEW_TASK;
        // masking lets other flags be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        IntentUtils.openLink(app, "native://com.obrodor.modules.NoSuchActivity", extras);
        // getNextStartedActivity removes what it returns, so null here means this call started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // a class that is no screen of the app opens nothing
        IntentUtils.openLink(app, "native://com.obrodor.utils.IntentUtils", extras);
        assertNull(shadowOf(app).getNextStartedActivity());

        IntentUtils.openLink(app, "https://www.xingyun.example/jobs", null);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.xingyun.example/jobs", started.getStringExtra(Constants.BUNDLE_KEY_URL));

        // no app on this phone handles the scheme
        IntentUtils.openLink(app, "weixin://dl/chat", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
