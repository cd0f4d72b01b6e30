/*
 * Tests the user centre screen built from a resume held at the server. fillResumeAtServer saves a
 * user, two educations and one current job through Resumes.post. One test opens the centre from
 * MineFragment and checks that the local tables are filled from the preview. It also checks the
 * summary, the education and work lists, and which editor each section opens. The other opens it
 * from OpportunityFragment with a position id and checks that sending is refused without an e-mail
 * and accepted once one is saved.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Education;
import com.obrodor.lib.C;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.modules.user.manager.WorkTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    static void fillResumeAtServer(String email) {
        // The school names, dates and degree codes must match the assertions below. The job has
        // so_far "Y" and no end time.
        Resumes.post("/users/save", "user[name]", "张三", "user[gender]", "F", "user[birth]", "1990年5月1日",
                "contact[phone]", "13812345678", "contact[email]", email);
        Resumes.post("/educations/save", "education[school_name]", "一中", "education[start_time]", "2005年9月",
                "education[end_time]", "2008年7月", "education[degree]", "89", "education[so_far]", "N");
        Resumes.post("/educations/save", "education[school_name]", "北大", "education[start_time]", "2008年9月",
                "education[end_time]", "2012年7月", "education[degree]", "1", "education[so_far]", "N");
        Resumes.post("/works/save", "work[corporation_name]", "某公司", "work[position_name]", "工程师",
                "work[start_time]", "2012年8月", "work[end_time]", "", "work[so_far]", "Y");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewFillsTablesAndSummary() {
        LocalBackend.loginNewUser();
        fillResumeAtServer("zs@example.com");
        UserCenterActivity.go(C.get(), "MineFragment");
        Activity uc = Screens.next();
        Screens.settle();

        assertEquals("张三", new UserResumeTableManager().get().getName());
        ArrayList<Education> edus = new EducationTableManager().get();
        // The local table lists 北大 first and 一中 second, the reverse of the order posted.
        assertEquals("北大", edus.get(0).getSchool_name());
        assertEquals("一中", edus.get(1).getSchool_name());
        assertEquals("某公司", new WorkTableManager().get().get(0).getCorporation_name());

        assertEquals("张三", text(uc, R.id.tv_uc_name));
        // Only the prefix is checked, because the age part depends on the current date.
        assertTrue(text(uc, R.id.tv_uc_sex_age).startsWith("女/"));
        assertEquals("13812345678", text(uc, R.id.tv_uc_num));
        assertEquals("zs@example.com", text(uc, R.id.tv_uc_email));
        ViewGroup eduList = (ViewGroup) uc.findViewById(R.id.ll_edu_exp);
        assertEquals(3, eduList.getChildCount()); // two entries and a divider
        assertEquals("北大", ((TextView) eduList.getChildAt(0).findViewById(R.id.tv_school)).getText().toString());
        assertEquals("本科", ((TextView) eduList.getChildAt(0).findViewById(R.id.tv_select_degree)).getText().toString());
        ViewGroup workList = (ViewGroup) uc.findViewById(R.id.ll_work_exp);
        // A job with so_far "Y" shows "至今" as its end.
        assertEquals("2012年8月 - 至今", ((TextView) workList.getChildAt(0).findViewById(R.id.tv_work_period)).getText().toString());

        // Each section must start its own editor; the two arrays are matched by index, and
        // getNextStartedActivity takes only the intent from the latest click.
        int[] rows = {R.id.iv_uc_personal_info_edit, R.id.ll_edu_exp, R.id.rl_work};
        Class<?>[] opens = {UserBasicInfoActivity.class, UserEducationActivity.class, UserWorkActivity.class};
        for (int i = 0; i < rows.length; i++) {
            uc.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void fromAPositionSendsOnceTheResumeIsComplete() {
        LocalBackend.loginNewUser();
        // An empty e-mail leaves the resume incomplete for sending.
        fillResumeAtServer("");
        UserCenterActivity.go(C.get(), "OpportunityFragment", "1001");
        Activity uc = Screens.next();
        Screens.settle();
        Button send = (Button) uc.findViewById(R.id.btn_uc_send_resume);
        send.performClick();
        Screens.settle();
        // The button stays enabled because the send did not go through.
        assertTrue(send.isEnabled()); // no e-mail: not sendable

        // Saves only the e-mail, then reopens the screen so it loads the updated resume.
        Resumes.post("/users/save", "contact[email]", "zs@example.com");
        UserCenterActivity.go(C.get(), "OpportunityFragment", "1001");
        uc = Screens.next();
        Screens.settle();
        send = (Button) uc.findViewById(R.id.btn_uc_send_resume);
        send.performClick();
        Screens.settle();
        assertFalse(send.isEnabled());
        // A successful send disables the button and changes its text to already_send.
        assertEquals(uc.getString(R.string.already_send), send.getText().toString());
    }
}
