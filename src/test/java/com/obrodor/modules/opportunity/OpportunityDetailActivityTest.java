/*
 * Tests the position detail screen, opened with a position id as a job list does, against the
 * local backend. It covers loading and a retry after a network failure, the company homepage link,
 * favourites that persist across visits, and resume sending gated by how complete the resume is.
 * It also covers third-party positions sent on an external page and the competitiveness screen.
 * Started activities are read from the application shadow and dialogs from the latest one shown.
 * The last test calls the delegate's private onBiStatusBack by reflection to check how section
 * data becomes bi_type_flag.
 */
package com.obrodor.modules.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.bi.BiActivity;
import com.obrodor.modules.bi.BiActivityTest;
import com.obrodor.modules.bi.BiNoCvActivity;
import com.obrodor.modules.bi.bean.BiStatus;
import com.obrodor.modules.bi.bean.BiStatusBean;
import com.obrodor.modules.bi.bean.BiStatusResult;
import com.obrodor.modules.user.Resumes;
import com.obrodor.modules.user.UserCenterActivity;
import com.obrodor.modules.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class OpportunityDetailActivityTest {

    /** Opens a position's detail as a job list does and lets it load. */
    private static OpportunityDetailActivity open(String positionId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpportunityDetailActivity.class);
        i.putExtra("position_id", positionId);
        OpportunityDetailActivity a = Robolectric.buildActivity(OpportunityDetailActivity.class, i).setup().get();
        Screens.settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next activity started from the application; each call consumes one, so the final
     * null check proves no extra start happened.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserts the latest dialog is showing, taps the given button in it, and lets the work that
     * follows finish.
     */
    private static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        Screens.settle();
    }

    @Test
    public void detailLoadsAndANetworkFailureOffersARetry() {
        LocalBackend.loginNewUser();
        // With the backend stopped, loading fails and a retry dialog appears; the server restarts
        // in finally so the retry and later tests reach it.
        LocalBackend.server().stop();
        OpportunityDetailActivity a;
        try {
            a = open("1001");
            assertTrue(Screens.texts(a).contains("网络错误，请稍后重试"));
        } finally {
            LocalBackend.server().start();
        }
        // The right-hand dialog button retries, and the loaded fields are checked after that.
        tapDialog(R.id.right_btn_text);
        assertEquals("Java开发工程师", text(a, R.id.opportunity_name));
        assertEquals("20~35k", text(a, R.id.opportunity_offer_num));
        assertEquals("公司：星云科技", text(a, R.id.opportunity_company_name_lable));
        assertEquals("工作地点：北京", text(a, R.id.opportunity_company_location_lable));
        assertTrue(text(a, R.id.position_req).contains("3年以上Java开发经验"));
        assertTrue(Screens.texts(a).contains("六险一金"));
    }

    @Test
    public void companyNameOpensTheHomepage() {
        LocalBackend.loginNewUser();
        OpportunityDetailActivity a = open("1005");
        a.findViewById(R.id.opportunity_company_name).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.xingyun.example", web.getStringExtra("url"));
    }

    /**
     * Returns the resource id the favourite icon's drawable was created from, which tells the two
     * states apart.
     */
    private static int favouriteIcon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteAndUnfavourite() {
        LocalBackend.loginNewUser();
        OpportunityDetailActivity a = open("1002");
        assertEquals(R.drawable.ic_un_favorite, favouriteIcon(a));
        a.findViewById(R.id.collect).performClick();
        Screens.settle();
        assertEquals(R.drawable.ic_collect, favouriteIcon(a));
        // the stand-in keeps it: a new visit shows it as a favourite, and a tap takes it back
        a = open("1002");
        assertEquals(R.drawable.ic_collect, favouriteIcon(a));
        a.findViewById(R.id.collect).performClick();
        Screens.settle();
        assertEquals(R.drawable.ic_un_favorite, favouriteIcon(a));
        // A third visit confirms the removal was kept too.
        assertEquals(R.drawable.ic_un_favorite, favouriteIcon(open("1002")));
    }

    @Test
    public void sendResumeAsksForAResumeUntilItIsComplete() {
        LocalBackend.loginNewUser();
        OpportunityDetailActivity a = open("1003");
        // With no resume, the tap shows a dialog whose confirm opens the user center, passing the
        // origin and the position id.
        a.findViewById(R.id.opportunity_send_cv).performClick();
        Screens.settle();
        assertTrue(Screens.texts(a).contains("您还没有简历"));
        tapDialog(R.id.right_btn_text);
        Intent center = started();
        assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("OpportunityFragment", center.getStringExtra("intent_from_which"));
        assertEquals("1003", center.getStringExtra("intent_position_id"));

        // Saving only a name gives a resume that is still too thin, which gets a different prompt.
        Resumes.post("/users/save", "user[name]", "张三");
        a.findViewById(R.id.opportunity_send_cv).performClick();
        Screens.settle();
        assertTrue(Screens.texts(a).contains("简历信息较少"));

        // With a complete resume the send succeeds; the button then reads as sent, is disabled,
        // and stays that way on a fresh visit.
        BiActivityTest.resume();
        a.findViewById(R.id.opportunity_send_cv).performClick();
        Screens.settle();
        assertEquals("已发送", text(a, R.id.opportunity_send_cv));
        assertFalse(a.findViewById(R.id.opportunity_send_cv).isEnabled());
        assertEquals("已发送", text(open("1003"), R.id.opportunity_send_cv));
    }

    @Test
    public void thirdPartyPositionIsSentOnItsOwnPage() {
        LocalBackend.loginNewUser();
        BiActivityTest.resume();
        OpportunityDetailActivity a = open("1030");
        // For position 1030 the send button names an external job site and opens that site's page
        // in the web view instead of sending a resume.
        assertEquals("去前程无忧投递", text(a, R.id.opportunity_send_cv));
        a.findViewById(R.id.opportunity_send_cv).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://jobs.51job.example/hangzhou/1030.html", web.getStringExtra("url"));
        Screens.settle();
        // Opening the external page does not mark the position as sent.
        assertEquals("去前程无忧投递", text(open("1030"), R.id.opportunity_send_cv));
    }

    @Test
    public void competitivenessNeedsAResume() {
        LocalBackend.loginNewUser();
        OpportunityDetailActivity a = open("1001");
        a.findViewById(R.id.opportunity_competitiveness).performClick();
        Screens.settle();
        // Without a resume, the competitiveness tap leads to the no-resume screen.
        assertEquals(BiNoCvActivity.class.getName(), started().getComponent().getClassName());

        BiActivityTest.resume();
        a.findViewById(R.id.opportunity_competitiveness).performClick();
        Screens.settle();
        Intent bi = started();
        assertEquals(BiActivity.class.getName(), bi.getComponent().getClassName());
        // With a resume, the tap opens the competitiveness screen with type 1, the position id and
        // a section flag.
        assertEquals(1, bi.getIntExtra("bi_type", 0));
        assertEquals("1001", bi.getStringExtra("position_id"));
        // the other applicants of 1001 bring companies, schools and majors: all but the industry page
        assertEquals(0x01 | 0x02 | 0x08 | 0x10 | 0x20, bi.getIntExtra("bi_type_flag", 0));
    }

    /**
     * Builds a section status with only has_data set, as the beans built below need.
     */
    private static BiStatus status(int hasData) {
        BiStatus s = new BiStatus();
        s.has_data = hasData;
        return s;
    }

    @Test
    public void flagHoldsTheSectionsWithData() throws Exception {
        LocalBackend.loginNewUser();
        OpportunityDetailActivity a = open("1001");
        // The delegate sits in a private field of the detail's first fragment, and its callback is
        // private, so both are reached by reflection to feed built status beans without a server.
        Field f = OpportunityFragment.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(a.getSupportFragmentManager().getFragments().get(0));
        Method back = OpportunityDetailDelegate.class.getDeclaredMethod("onBiStatusBack", BiStatusBean.class);
        back.setAccessible(true);
        int[][] cases = { // major, schools, corporations, trades has_data -> flag
                {0, 0, 0, 0, 0x21}, {1, 0, 0, 0, 0x31}, {0, 1, 0, 0, 0x29},
                {0, 0, 1, 1, 0x23}, {0, 0, 0, 1, 0x25}, {1, 1, 1, 1, 0x3b}};
        // From the table: with no data the flag is 0x21. Major adds 0x10 (0x31) and schools add
        // 0x08 (0x29). Trades alone add 0x04 (0x25), but with corporations the added bit is 0x02
        // (0x23). All four give 0x21 + 0x10 + 0x08 + 0x02 = 0x3b.
        for (int[] c : cases) {
            BiStatusBean bean = new BiStatusBean();
            bean.results = new BiStatusResult();
            bean.results.major = status(c[0]);
            bean.results.schools = status(c[1]);
            bean.results.corporations = status(c[2]);
            bean.results.trades = status(c[3]);
            back.invoke(delegate, bean);
            // Each call must start exactly one activity, and its flag is read from that intent.
            assertEquals(c[4], started().getIntExtra("bi_type_flag", 0));
        }
        assertNull(started());
    }
}
