/*
 * Tests the competitiveness analysis screen BiActivity and its chart views. A logged-in user with
 * a resume opens it for position 1001, with a flag whose bits choose the tabs and pager pages.
 * Each page's texts, read after drawing so that the charts run, must match what the local backend
 * returns. MatchBiView and StableBiView are also fed values directly to pin down the star steps
 * and the stability hint. BiNoCvActivity is checked to lead to the user centre.
 */
package com.obrodor.modules.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.bi.widget.MatchBiView;
import com.obrodor.modules.bi.widget.SchoolsBiView;
import com.obrodor.modules.bi.widget.StableBiView;
import com.obrodor.modules.user.Resumes;
import com.obrodor.modules.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class BiActivityTest {

    /** Gives the logged-in user a resume: name, one education and one three-year job. */
    public static void resume() {
        // Resumes.post takes form fields as alternating key and value arguments; the 2016-07 to
        // 2019-07 job yields the three years per job that the stability page shows.
        Resumes.post("/users/save", "user[name]", "张三");
        Resumes.post("/educations/save", "education[school_name]", "清华大学", "education[discipline_name]", "软件工程",
                "education[start_time]", "2012-09", "education[end_time]", "2016-07");
        Resumes.post("/works/save", "work[corporation_name]", "星云科技", "work[industry_name]", "互联网",
                "work[position_name]", "Java开发工程师", "work[start_time]", "2016-07", "work[end_time]", "2019-07");
    }

    private static BiActivity open(int flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BiActivity.class);
        // bi_type 1 matches the row BiConfig.CLAZZS[1] used below for the page classes, and the
        // flag bits choose which pages exist.
        i.putExtra("bi_type", 1).putExtra("bi_type_flag", flag).putExtra("position_id", "1001");
        BiActivity bi = Robolectric.buildActivity(BiActivity.class, i).setup().get();
        Screens.settle();
        return bi;
    }

    /** The texts of a view tree, one a line; draws it first, so that its charts run. */
    private static String texts(View v) {
        // Draws into a bitmap of at least 1x1, since createBitmap rejects a zero size and the view
        // may not be laid out yet.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        // The loop runs only for ViewGroups and recurses depth-first, so texts come out in child
        // order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The pager's page of this class (the pager holds the pages next to the current one). */
    private static View page(ViewPager pager, Class<?> cls) {
        // The pager keeps only pages near the current one as children, so this returns null for a
        // page further away.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (cls.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tabsFollowTheFlag() {
        LocalBackend.loginNewUser();
        resume();
        // Three flag bits give three tabs, tagged "0", "3" and "5", and three pager pages.
        BiActivity bi = open(BiConfig.FLAG_BI_COMPET_MATCHING | BiConfig.FLAG_BI_COMPET_SCHOOLS | BiConfig.FLAG_BI_COMPET_STABLE);
        assertEquals("竞争力分析", ((TextView) bi.findViewById(R.id.bi_title_text)).getText().toString());
        ShadowTabHost tabs = Shadow.extract(bi.findViewById(android.R.id.tabhost));
        assertEquals("匹配度", shadowOf(tabs.getSpecByTag("0")).getIndicatorLabel());
        assertEquals("学校", shadowOf(tabs.getSpecByTag("3")).getIndicatorLabel());
        assertEquals("稳定性", shadowOf(tabs.getSpecByTag("5")).getIndicatorLabel());
        ViewPager pager = (ViewPager) bi.findViewById(R.id.real_content);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(page(pager, MatchBiView.class)).contains("你与该职位的匹配度为"));
        // a page loads when it is shown, not before
        assertFalse(texts(page(pager, SchoolsBiView.class)).contains("你毕业于"));
        ((TabHost) bi.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Screens.settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(page(pager, StableBiView.class)).contains("你平均每份工作做3年"));
    }

    @Test
    public void everyPageIsFilledFromTheStandIn() {
        LocalBackend.loginNewUser();
        resume();
        // 0x3f sets the six low bits, so all six pages exist, in the order of BiConfig.CLAZZS[1].
        BiActivity bi = open(0x3f);
        ViewPager pager = (ViewPager) bi.findViewById(R.id.real_content);
        // The patterns accept whatever numbers the backend returns; the match page's win-ratio
        // line is optional, the industry page allows any trailing text, and the major page ends in
        // one to three extra lines.
        String[] expected = {
                "(你超过了\\d+(\\.\\d)?%的申请者\n)?你与该职位的匹配度为\\d颗(半)?星\n",
                "申请者主要来自以下5家公司\n(.+\n){5}你来自星云科技\n占全部申请者的\\d+(\\.\\d)?%\n",
                "申请者主要来自以下3个行业\n(.+\n){3}占全部申请者的\\d+(\\.\\d)?%\n你来自互联网行业\n(.|\n)*",
                "申请者主要毕业于以下\\d所学校\n你毕业于清华大学\n该校申请者占全部申请者的\\d+(\\.\\d)?%\n",
                "申请者主要来自以下\\d个专业\n占全部申请者的\\d+(\\.\\d)?%\n你的专业是软件工程\n(.+\n){1,3}",
                "你的稳定性(低于|高于|与)该公司员工的平均水平(持平)?\n你平均每份工作做3年\n"};
        for (int page = 0; page < 6; page++) {
            // Switches without animation; settling then shows the page and lets its data load.
            pager.setCurrentItem(page, false);
            Screens.settle();
            String texts = texts(page(pager, BiConfig.CLAZZS[1][page]));
            assertTrue(page + ":\n" + texts, texts.matches(expected[page]));
        }
    }

    @Test
    public void matchStarsAreHalvesOfTheStarValue() {
        BiNoCvActivity host = Robolectric.buildActivity(BiNoCvActivity.class).setup().get();
        // Star values are shown in half-star steps and capped at five: 3.5 gives bmp_35 and 3颗半星,
        // 6 gives bmp_50 and 5颗星, and a win_ratio of 0 drops the exceeded line.
        Object[][] cases = { // star, win_ratio -> image, texts
                {"0.5", "0", R.drawable.bmp_05, "你与该职位的匹配度只有半颗星\n"},
                {"3.5", "12.5", R.drawable.bmp_35, "你超过了12.5%的申请者\n你与该职位的匹配度为3颗半星\n"},
                {"4", "60", R.drawable.bmp_40, "你超过了60%的申请者\n你与该职位的匹配度为4颗星\n"},
                {"6", "100", R.drawable.bmp_50, "你超过了100%的申请者\n你与该职位的匹配度为5颗星\n"}};
        for (Object[] c : cases) {
            MatchBiView view = new MatchBiView(host);
            // The arguments are the score "50", then win_ratio and star from the table, in that
            // order.
            view.onBiMatchScoreLoad("50", (String) c[1], (String) c[0]);
            ImageView stars = (ImageView) ((ViewGroup) view.findViewById(R.id.bi_content)).getChildAt(0);
            assertEquals((String) c[0], c[2], shadowOf(stars.getDrawable()).getCreatedFromResId());
            assertEquals((String) c[0], c[3], texts(view));
        }
    }

    @Test
    public void stableHintComparesCompanyWithMine() {
        BiNoCvActivity host = Robolectric.buildActivity(BiNoCvActivity.class).setup().get();
        // With 2 years per job for me, a company average above 2 means lower stability, an equal
        // value gives 持平, a lower value means higher stability, and 0 shows no hint at all.
        String[][] cases = { // the company's years per job, mine 2 -> hint
                {"3.5", "你的稳定性低于该公司员工的平均水平\n"},
                {"2.0", "你的稳定性与该公司员工的平均水平持平\n"},
                {"1.5", "你的稳定性高于该公司员工的平均水平\n"},
                {"0", ""}};
        for (String[] c : cases) {
            StableBiView view = new StableBiView(host);
            view.onBiStableInfoLoad(c[0], "2");
            // The line with my own years follows the hint in every case, including the empty one.
            assertEquals(c[0], c[1] + "你平均每份工作做2年\n", texts(view));
        }
    }

    @Test
    public void noCvHintLeadsToTheUserCenter() {
        BiNoCvActivity noCv = Robolectric.buildActivity(BiNoCvActivity.class).setup().get();
        assertTrue(Screens.texts(noCv).contains("你还没有简历"));
        noCv.findViewById(R.id.go_cv).performClick();
        // Tapping go_cv must start UserCenterActivity, the next activity the application started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
