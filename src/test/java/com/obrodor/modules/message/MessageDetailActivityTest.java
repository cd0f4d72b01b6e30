/*
 * Tests the message detail screen for interview invitations, opened from the newest list row
 * against the local backend. The first test checks that call and map work before the detail
 * request completes, using the interview passed from the list. It then checks that status replies
 * carry a location derived from the amap.city system property and stop after two. The second test
 * checks that an interview a day off hides the reply button, and that a detail started without a
 * message id shows an error dialog whose confirm closes the screen.
 */
package com.obrodor.modules.message;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    /** The detail of the newest message, opened from the list as a tap does (not yet answered). */
    private static Activity openNewest() {
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Screens.settle();
        ((ListView) list.findViewById(R.id.message_list)).performItemClick(null, 0, 0);
        return Screens.next();
    }

    /**
     * Clicks the view with the given id and returns the intent the activity started, or null if it
     * started none.
     */
    private static Intent started(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void anInvitationCallsAndMapsAtOnceAndSendsTwoStatusRepliesWithTheLocation() {
        String phone = LocalBackend.loginNewUser();
        // The interview is five minutes ahead, close enough for the reply button to show; the
        // returned id is matched against the stored reply.
        String id = LocalBackend.server().invite(phone, "1002", System.currentTimeMillis() + 5 * 60000L);
        Activity a = openNewest();
        // the interview the list passed on serves before the detail arrives
        ResolveInfo dialer = new ResolveInfo();
        // Registers an activity that answers the tel: view intent, so the dial intent has a
        // handler to resolve to.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("tel:400-800-010")), dialer);
        assertEquals("tel:400-800-010", started(a, R.id.msg_detail_call_layout).getDataString());
        // The location row starts the in-app web view screen.
        Intent map = started(a, R.id.msg_detail_location_layout);
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());

        // Only now does the detail request complete, filling in company and location.
        Screens.settle();
        assertEquals("星云科技 北京", ((TextView) a.findViewById(R.id.msg_position_company)).getText() + " "
                + ((TextView) a.findViewById(R.id.msg_position_location)).getText());
        View reply = a.findViewById(R.id.send_status_back);
        assertEquals(View.VISIBLE, reply.getVisibility()); // the interview is five minutes away
        // The property is set for the whole reply loop and cleared in finally so later tests do
        // not see it.
        System.setProperty("amap.city", "上海市");
        try {
            // Each pass opens the reply choices, picks one option by its text and expects the
            // success toast, so two replies are sent in all.
            for (String text : new String[]{"我已到达面试地点", "我会晚到一会儿"}) {
                reply.performClick();
                Screens.settle();
                find(a.getWindow().getDecorView(), text).performClick();
                Screens.settle();
                assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            System.clearProperty("amap.city");
        }
        // The last stored reply is the second option, so its type is 2, and it is sent with the
        // message id and fixed coordinates.
        List<Map<String, String>> replies = LocalBackend.server().statusReplies();
        Map<String, String> last = replies.get(replies.size() - 1);
        assertEquals(id + " 2 31.23037 121.47370", last.get("message_id") + " " + last.get("type") + " " + last.get("lat") + " " + last.get("lon"));

        reply.performClick(); // a third reply is not offered
        Screens.settle();
        assertEquals("已达到回复次数上限", ShadowToast.getTextOfLatestToast());
        // After two replies only the limit toast shows, and the choice list is not opened, so the
        // option text cannot be found.
        assertEquals(null, find(a.getWindow().getDecorView(), "我已到达面试地点"));
    }

    @Test
    public void aLaterInterviewOffersNoReplyAndAMessageWithoutIdEndsTheScreen() {
        String phone = LocalBackend.loginNewUser();
        // A day ahead is too far off for a status reply.
        LocalBackend.server().invite(phone, "1011", System.currentTimeMillis() + 86400000L);
        Activity a = openNewest();
        Screens.settle();
        assertEquals("橙果电商", ((TextView) a.findViewById(R.id.msg_position_company)).getText());
        assertEquals(View.GONE, a.findViewById(R.id.send_status_back).getVisibility());

        // Started with no intent extras, so the screen has no message id.
        Activity none = Robolectric.buildActivity(MessageDetailActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(none).contains("内部错误"));
        // Taps the dialog's confirm button, found by its string resource text.
        find(dialog.getWindow().getDecorView(), none.getString(com.obrodor.lib.R.string.dialog_confirm)).performClick();
        assertTrue(none.isFinishing());
    }
}
