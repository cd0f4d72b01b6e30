/*
 * Tests the position report screen. A logged-in user picks a reason, adds text and uploads; the
 * report must reach the local backend, and the screen closes only after a delay. The text field is
 * capped at 150 characters, and a report on an unknown position shows the server's error and keeps
 * the screen open.
 */
package com.obrodor.modules.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JobFeedbackActivityTest {

    /**
     * Logs in a fresh user and opens the screen with the position id extra, as the detail page
     * would.
     */
    private static JobFeedbackActivity open(String positionId) {
        LocalBackend.loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobFeedbackActivity.class).putExtra("position_id", positionId);
        return Robolectric.buildActivity(JobFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void theReportIsSentWithItsReasonAndTextThenThePageCloses() {
        JobFeedbackActivity a = open("1001");
        // Choosing the second reason moves the arrow mark from the first row to the second; the
        // stored report gives this choice the value 1.
        a.findViewById(R.id.reason2).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.arrow1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.arrow2).getVisibility());
        ((EditText) a.findViewById(R.id.additional_des)).setText("已经招满了");
        a.findViewById(R.id.upload).performClick();
        // Waits until a toast appears, because the upload answers asynchronously.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> stored = LocalBackend.server().feedbacks();
        Map<String, String> report = stored.get(stored.size() - 1);
        assertEquals("1001 1 已经招满了", report.get("position_id") + " " + report.get("reason") + " " + report.get("content"));
        // The page is not closed when the toast shows; advancing with Screens.settle(1500, 3000)
        // lets the delayed close run.
        assertFalse(a.isFinishing());
        Screens.settle(1500, 3000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void textStopsAt150CharactersAndAFailedReportStaysOpen() {
        JobFeedbackActivity a = open("9999");
        EditText text = (EditText) a.findViewById(R.id.additional_des);
        StringBuilder s = new StringBuilder();
        // 151 characters, one past the limit, to show that the extra character is dropped and a
        // toast explains the cap.
        for (int i = 0; i < 151; i++) {
            s.append('字');
        }
        text.setText(s);
        assertEquals(150, text.getText().length());
        assertEquals("最多输入150字", ShadowToast.getTextOfLatestToast());

        // 9999 names no position on the backend, so the upload fails with the not-found message.
        a.findViewById(R.id.upload).performClick();
        Screens.settle();
        assertEquals("职位不存在或已下线", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
