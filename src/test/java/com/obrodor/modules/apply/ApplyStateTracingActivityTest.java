/*
 * Tests the application tracing screen, opened from the first row of the in-progress list on the
 * home screen after applying to a position. The screen shows the job header and a timeline of
 * status changes grouped by day, newest first. It also shows an interview card with contact
 * details, whose buttons start a call, a map page and the position's detail. The second test feeds
 * the fragment a hand-built bean to pin down the grouping and ordering.
 */
package com.obrodor.modules.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.apply.bean.ApplyTracingBean;
import com.obrodor.modules.apply.bean.ApplyTracingItem;
import com.obrodor.modules.apply.bean.ApplyTracingRemark;
import com.obrodor.modules.apply.bean.ApplyTracingResult;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.home.JobHuntingStateFragmentTest;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApplyStateTracingActivityTest {

    /** Opens the tracing of the user's first in-progress application from its row. */
    private static Activity openFromList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = JobHuntingStateFragmentTest.list(JobHuntingStateFragmentTest.openApplications(home),
                R.string.apply_state_no_processing);
        // Row 0 is the first in-progress application, in the list found by its empty-state string
        // apply_state_no_processing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity tracing = Screens.next();
        Screens.settle();
        return tracing;
    }

    /** The texts of the last timeline: day labels, state names and times, a card as [card]. */
    private static String timeline(Activity tracing) {
        // Reads only the last child of apply_trace_detail; a nested ViewGroup such as the
        // interview card is written as [card] and its own texts are skipped.
        ViewGroup detail = (ViewGroup) tracing.findViewById(R.id.apply_trace_detail);
        ViewGroup item = (ViewGroup) detail.getChildAt(detail.getChildCount() - 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < item.getChildCount(); i++) {
            View v = item.getChildAt(i);
            // Views that are neither TextView nor ViewGroup add nothing.
            sb.append(v instanceof TextView ? ((TextView) v).getText() + " " : v instanceof ViewGroup ? "[card] " : "");
        }
        return sb.toString().trim();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTimelineNewestFirstWithInterviewCard() {
        // Applies to 1001, then advances the backend's application state three times, so the
        // timeline holds four states after the first.
        JobHuntingStateFragmentTest.applyTo("1001");
        for (int i = 0; i < 3; i++) {
            LocalBackend.server().advanceApplications();
        }
        Activity tracing = openFromList();
        assertEquals("Java开发工程师 星云科技 北京 20~35k", text(tracing, R.id.apply_job_name) + " "
                + text(tracing, R.id.apply_comany_name) + " " + text(tracing, R.id.apply_workplace) + " "
                + text(tracing, R.id.apply_job_offer));
        // All four entries fall on today; the times are masked to HH:mm because they depend on
        // when the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 邀请面试 HH:mm [card] 初筛通过 HH:mm"
                + " 已查看 HH:mm 已投递 HH:mm", timeline(tracing).replaceAll("\\d\\d:\\d\\d", "HH:mm"));
        assertEquals("人事部 王女士 400-800-010 北京市海淀区中关村大街27号", text(tracing, R.id.apply_remark_hr) + " "
                + text(tracing, R.id.apply_remark_tel) + " " + text(tracing, R.id.apply_remark_address));

        // Drops any activity started earlier, so each of the next three calls sees only the intent
        // its own click started.
        started();
        tracing.findViewById(R.id.apply_remark_call_hr).performClick();
        Intent call = started();
        // The call intent's data is "tel:" followed by the phone text shown on screen.
        assertEquals("tel:400-800-010", call.getDataString());
        tracing.findViewById(R.id.apply_remark_check_location).performClick();
        Intent map = started();
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        // The map opens in WebViewActivity with the shown address carried in the url extra.
        assertEquals("https://map.example/search?q=北京市海淀区中关村大街27号", map.getStringExtra("url"));
        tracing.findViewById(R.id.apply_position_detail).performClick();
        Intent detail = started();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("position_id"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds one timeline entry from a status key into bean.status and a time string.
     */
    private static ApplyTracingItem entry(String status, String time) {
        ApplyTracingItem item = new ApplyTracingItem();
        item.status = status;
        item.updated_at = time;
        return item;
    }

    @Test
    public void groupsEntriesByDayNewestFirst() {
        JobHuntingStateFragmentTest.applyTo("1003");
        Activity tracing = openFromList();
        ApplyTracingBean bean = new ApplyTracingBean();
        bean.status = new HashMap<>();
        bean.status.put("1", "已投递");
        bean.status.put("2", "已查看");
        bean.status.put("3", "初筛通过");
        bean.status.put("4", "邀请面试");
        bean.results = new ApplyTracingResult();
        ApplyTracingItem interview = entry("4", "2024-03-02 14:00:00");
        interview.remark = new ApplyTracingRemark();
        // Entries are given out of order across two days; the result groups 03-02 before 03-01
        // with the newest time first within each day, and the entry whose time is "not a time"
        // does not appear at all.
        bean.results.application_status = new ArrayList<>(Arrays.asList(entry("2", "2024-03-01 15:30:00"),
                entry("1", "2024-03-01 09:05:00"), entry("3", "2024-03-02 10:00:00"), interview,
                entry("3", "not a time")));
        ((ApplyStateTracingFragment) ((FragmentActivity) tracing).getSupportFragmentManager().getFragments().get(0))
                .fillData(bean);
        Screens.settle();
        // The card follows 邀请面试 because that is the only entry with a remark.
        assertEquals("2024-03-02 邀请面试 14:00 [card] 初筛通过 10:00 2024-03-01 已查看 15:30 已投递 09:05",
                timeline(tracing));
    }
}
