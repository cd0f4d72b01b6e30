/*
 * Tests the applications tab of the home screen: an in-progress page and a finished page in a
 * ViewPager kept in step with an inner TabHost, paging on scroll, and unread dots on rows and on
 * the home tab's indicator. applyTo builds state through the app's own requests, advance moves
 * applications forward at LocalBackend's server, and only then is the tab opened. Each row is
 * reduced to one string of icon resource name, texts and dot visibility, so one assertion checks a
 * whole row.
 */
package com.obrodor.modules.home;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Education;
import com.obrodor.beans.User;
import com.obrodor.lib.C;
import com.obrodor.modules.apply.ApplyStateTracingActivity;
import com.obrodor.modules.home.bean.ApplyStateItem;
import com.obrodor.network.RequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JobHuntingStateFragmentTest {

    /**
     * Logs a new user in, saves a resume (a name, an education in Java后端开发, which fits 1001, 1004
     * and 1012 of the positions below 1017) and sends it to the given positions, by the app's requests.
     */
    public static void applyTo(String... positionIds) {
        String phone = LocalBackend.loginNewUser();
        User user = new User();
        user.setName("张三");
        user.setGender("M");
        user.setBirth("1990年5月3日");
        user.setPhone(phone);
        user.setEmail("");
        Education edu = new Education();
        edu.setSchool_name("北京大学");
        edu.setDiscipline_name("Java后端开发");
        // One queue for every request, and send waits for each answer before adding the next, so
        // the resume is saved before any application goes out.
        RequestQueue queue = Volley.newRequestQueue(C.get());
        AtomicInteger done = new AtomicInteger();
        send(queue, done, RequestFactory.getUsersSaveRequest(user, r -> done.incrementAndGet(), null));
        send(queue, done, RequestFactory.getSaveEducationRequest(edu, r -> done.incrementAndGet(), null));
        for (String id : positionIds) {
            send(queue, done, RequestFactory.getSendCvRequest(r -> done.incrementAndGet(), null, id));
        }
    }

    private static void send(RequestQueue queue, AtomicInteger done, Request<?> request) {
        // The count is read before the request is added, so any increase afterwards can only come
        // from this request's answer.
        int before = done.get();
        queue.add(request);
        assertTrue(Screens.waitFor(() -> done.get() > before));
    }

    private static void advance(int steps) {
        for (int i = 0; i < steps; i++) {
            // One server call per step, as many calls as steps.
            LocalBackend.server().advanceApplications();
        }
    }

    /** Opens the home screen's applications tab (as its indicator does); returns the tab's fragment. */
    public static Fragment openApplications(HomeActivity home) {
        // Settling first lets the home screen's startup loading end before the switch to tab 1.
        // The fragment is then found by the tag equal to the tab's label.
        Screens.settle();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Screens.settle();
        return home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.home_tab_job));
    }

    /** The list of the page whose no-record hint is the given text. */
    public static ListView list(Fragment f, int hint) {
        // Finds the view showing the hint text, goes up two parents to the page, and takes that
        // page's list. This relies on the hint being a grandchild of the page root.
        return (ListView) ((View) find(f.getView(), f.getString(hint)).getParent().getParent()).findViewById(R.id.list);
    }

    private static String row(ListView list, int i) {
        View v = list.getChildAt(i);
        ImageView icon = (ImageView) v.findViewById(R.id.state_icon);
        // getCreatedFromResId gives the resource the drawable was loaded from, and the entry name
        // (for example ic_apply_pass) names the state icon.
        return v.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
                + "|" + text(v, R.id.state_text) + "|" + text(v, R.id.job_name) + "|" + text(v, R.id.job_compnay)
                + "|" + text(v, R.id.job_city) + "|" + text(v, R.id.job_time) + "|" + text(v, R.id.offer)
                + "|" + (v.findViewById(R.id.small_dot).getVisibility() == View.VISIBLE);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void select(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        Screens.settle();
    }

    @Test
    public void listsBothPagesInStepWithTabsAndPagesOnScroll() {
        applyTo("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012",
                "1013", "1014", "1015", "1016");
        advance(2); // the three that fit pass the first screening, the others are turned down
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment f = openApplications(home);
        ListView processing = list(f, R.string.apply_state_no_processing);
        // 3 of the 16 applications stay in progress, so the other 13 are finished.
        assertEquals(3, processing.getAdapter().getCount());
        assertEquals("ic_apply_pass|初筛通过|Java后端开发工程师|橙果电商|杭州|刚刚|22~38k|true", row(processing, 0));

        TabHost tabs = (TabHost) f.getView().findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.real_content);
        tabs.setCurrentTab(1);
        Screens.settle();
        // Choosing the inner tab moves the pager to the same page.
        assertEquals(1, pager.getCurrentItem());
        ListView finished = list(f, R.string.apply_state_no_finished);
        // Only 12 of the 13 finished rows come on the first page; scrolling to row 11 fetches the
        // 13th.
        assertEquals(12, finished.getAdapter().getCount());
        assertEquals("ic_apply_fail|不合适|游戏服务端开发工程师|极光游戏|广州|刚刚|18~30k|true", row(finished, 0));
        finished.setSelection(11);
        Screens.settle();
        assertEquals(13, finished.getAdapter().getCount());

        select(pager, 0);
        // Moving the pager moves the inner tab back as well.
        assertEquals(0, tabs.getCurrentTab());
        select(pager, 1);
        // leaving the tab and coming back re-creates its views on the finished page, its first page loaded once
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        Screens.settle();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Screens.settle();
        // The pager is looked up again, because the views found before the tab switch were
        // replaced.
        pager = (ViewPager) f.getView().findViewById(R.id.real_content);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((TabHost) f.getView().findViewById(android.R.id.tabhost)).getCurrentTab());
        // 12 rather than 13: the rows fetched by scrolling are not brought back.
        assertEquals(12, list(f, R.string.apply_state_no_finished).getAdapter().getCount());

        // once every application has ended, the in-progress page says it has none
        select(pager, 0);
        // Three more steps end the remaining applications. The pages are switched away and back so
        // the in-progress page reloads.
        advance(3);
        select(pager, 1);
        select(pager, 0);
        assertEquals(0, list(f, R.string.apply_state_no_processing).getAdapter().getCount());
        assertTrue(find(f.getView(), f.getString(R.string.apply_state_no_processing)).isShown());
        // The empty page shows its hint, not an error toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadRowsSetHomeDotAndOpeningMarksRead() {
        applyTo("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment f = openApplications(home);
        // The dot sits beside the label of the home screen's applications tab.
        View dot = ((View) find(home.getWindow().getDecorView(), home.getString(R.string.home_tab_job)).getParent())
                .findViewById(R.id.dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        ListView list = list(f, R.string.apply_state_no_processing);
        ApplyStateItem item = (ApplyStateItem) list.getAdapter().getItem(0);
        // A click marks the row read at once, clearing both its own dot and the home tab's.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.settle();
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(row(list, 0).endsWith("|false"));
        // peek rather than get, so the intent stays queued for Screens.next to open the trace
        // screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ApplyStateTracingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(item.id, opened.getStringExtra("apply_id"));
        assertEquals(item.name, ((ApplyStateItem) opened.getSerializableExtra("apply_item")).name);
        Screens.next(); // the trace marks it read at the stand-in too
        Screens.settle();

        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.real_content);
        select(pager, 1);
        select(pager, 0);
        assertEquals(View.GONE, dot.getVisibility());
        advance(1); // a new status is unread again
        select(pager, 1);
        select(pager, 0);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The next step after opening shows the 已查看 state with its icon.
        assertTrue(row(list, 0).startsWith("ic_apply_check|已查看|"));
    }
}
