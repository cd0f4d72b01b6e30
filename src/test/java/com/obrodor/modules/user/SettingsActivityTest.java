package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.utils.Constants;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.modules.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsVersionAndOpensWelcomeAgreementAndFeedback() throws Exception {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

        a.findViewById(R.id.rl_welcome).performClick();
        Intent welcome = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("is_from_setting", false));

        a.findViewById(R.id.rl_user_agreement).performClick();
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());

        assertTrue(agreement.getStringExtra(Constants.BUNDLE_KEY_URL).endsWith("/protocol.php"));
        a.findViewById(R.id.rl_advise).performClick();
    }
}
