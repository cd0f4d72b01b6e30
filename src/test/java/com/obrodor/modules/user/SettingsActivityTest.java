/*
 * Tests the settings screen's version label and three of its entries. The welcome entry must start
 * WelcomeActivity with is_from_setting set. The agreement entry must open WebViewActivity on the
 * protocol page. The feedback entry opens a screen that sends messages; a blank message is
 * dropped. The sent messages must still be listed when feedback is opened a second time. replies
 * reads the feedback list through its adapter.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.utils.Constants;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.modules.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsVersionAndOpensWelcomeAgreementAndFeedbackThatKeepsWhatIsSent() throws Exception {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The expected text comes from the installed package's version name, not a fixed value.
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

        a.findViewById(R.id.rl_welcome).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // agreement intent.
        Intent welcome = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("is_from_setting", false));

        a.findViewById(R.id.rl_user_agreement).performClick();
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());

        assertTrue(agreement.getStringExtra(Constants.BUNDLE_KEY_URL).endsWith("/protocol.php"));
        a.findViewById(R.id.rl_advise).performClick();
        Activity feedback = Screens.next();
        // The middle entry is a single space; it must not appear among the replies.
        for (String text : new String[]{"找不到北京的职位", " ", "希望能按薪资排序"}) {
            type(feedback, com.obrodor.lib.umeng.fb.R.id.umeng_fb_send_content, text);
            feedback.findViewById(com.obrodor.lib.umeng.fb.R.id.umeng_fb_send_btn).performClick();
        }
        // The input is empty after sending.
        assertEquals("", ((TextView) feedback.findViewById(com.obrodor.lib.umeng.fb.R.id.umeng_fb_send_content)).getText().toString());
        assertEquals(Arrays.asList("找不到北京的职位", "希望能按薪资排序"), replies(feedback));

        a.findViewById(R.id.rl_advise).performClick();
        // Opening feedback again must show the same two messages, so they are kept between
        // screens.
        assertEquals(Arrays.asList("找不到北京的职位", "希望能按薪资排序"), replies(Screens.next()));
    }

    private static List<String> replies(Activity feedback) {
        ListView list = (ListView) feedback.findViewById(com.obrodor.lib.umeng.fb.R.id.umeng_fb_reply_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with no recycled view, so every row is freshly inflated.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(com.obrodor.lib.umeng.fb.R.id.umeng_fb_reply_content)).getText().toString());
            // Every reply must also show a non-empty date.
            assertTrue(((TextView) row.findViewById(com.obrodor.lib.umeng.fb.R.id.umeng_fb_reply_date)).getText().length() > 0);
        }
        return texts;
    }
}
