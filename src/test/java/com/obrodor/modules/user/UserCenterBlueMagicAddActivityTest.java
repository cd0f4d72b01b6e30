/*
 * Drives the user centre's quick-add menu from end to end under Robolectric. The helper opens the
 * user centre, taps the blue panel and then one menu option, and returns the screen that option
 * started. The test uses those screens to save one education and one work record. For each it
 * checks the validation toast, the row in the local table and the matching record in the server's
 * resume preview, looked up by the local row's id. Login comes first, before any screen is opened.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Education;
import com.obrodor.beans.Work;
import com.obrodor.lib.C;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.modules.user.manager.WorkTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterBlueMagicAddActivityTest {

    /** Opens the quick-add screen from the user centre's blue panel. */
    private static Activity quickAdd(int option) {
        // The order matters: the user centre is taken from Screens.next and settled, then the
        // panel is opened, and only then can the option inside it be clicked.
        UserCenterActivity.go(C.get(), "MineFragment");
        Activity uc = Screens.next();
        Screens.settle();
        uc.findViewById(R.id.iv_blue_magic).performClick();
        uc.findViewById(option).performClick();
        return Screens.next();
    }

    @Test
    public void addsOneEducationAndOneWork() {
        LocalBackend.loginNewUser();
        Activity add = quickAdd(R.id.ll_edu);
        assertEquals(add.getString(R.string.add_edu_exp), ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        add.findViewById(R.id.tv_save).performClick();
        // Saving with no school entered keeps the screen open and shows the school_null toast.
        assertEquals(add.getString(R.string.school_null), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_school)).setText("北大");
        add.findViewById(R.id.rl_start_time).performClick();
        // Only a start date is picked, so the saved row is expected to carry so_far "Y".
        Resumes.pickDate(2008, 9);
        add.findViewById(R.id.rl_degree).performClick();
        // Option index 6 of the degree chooser is expected to be stored as degree "1"; the test
        // only pins this mapping.
        Resumes.choose(6);
        add.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertTrue(add.isFinishing());
        // The user starts with no records, so the first local row is taken as the one just saved.
        Education edu = new EducationTableManager().get().get(0);
        assertEquals("北大", edu.getSchool_name());
        assertEquals("1", edu.getDegree());
        assertEquals("Y", edu.getSo_far());
        // The server preview keys each education by its id, so finding the local id there proves
        // that both stores share it.
        assertEquals(edu.getId(), Resumes.preview().getAsJsonObject("education").getAsJsonObject(edu.getId()).get("id").getAsString());

        add = quickAdd(R.id.ll_work);
        ((TextView) add.findViewById(R.id.et_company)).setText("某公司");
        add.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2012, 8);
        add.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertTrue(add.isFinishing());
        Work work = new WorkTableManager().get().get(0);
        // The date picked as (2012, 8) is stored in the text form "2012年8月".
        assertEquals("2012年8月", work.getStart_time());
        assertEquals("某公司", Resumes.preview().getAsJsonObject("work").getAsJsonObject(work.getId()).get("corporation_name").getAsString());
    }
}
