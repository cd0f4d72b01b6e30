/*
 * Tests the work editor from end to end. A company name that is too short is refused. A finished
 * job is then filled in and kept by moving to a new form, and a current job is added and saved.
 * Finally the current job is deleted. After saving, the WorkTableManager rows and the server
 * preview must agree, with the later start first and an empty end time marked so_far "Y".
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Work;
import com.obrodor.modules.user.manager.WorkTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserWorkActivityTest {

    @Test
    public void addsChecksAndDeletesWorks() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(UserWorkActivity.class).setup().get();
        Screens.settle();
        ((TextView) a.findViewById(R.id.et_company)).setText("某");
        a.findViewById(R.id.tv_save).performClick();
        // A one-character company is refused with the company_two toast.
        assertEquals(a.getString(R.string.company_two), ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_company)).setText("某公司");
        ((TextView) a.findViewById(R.id.et_position)).setText("工程师");
        a.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2010, 3);
        a.findViewById(R.id.rl_end_time).performClick();
        Resumes.pickDate(2012, 7);
        // Tapping add with this filled form saves it before a blank form opens; it turns up later
        // as the second stored work.
        a.findViewById(R.id.tv_add_work_exp).performClick();
        Screens.settle();

        ((TextView) a.findViewById(R.id.et_company)).setText("另一公司");
        a.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2012, 8);
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();

        ArrayList<Work> works = new WorkTableManager().get();
        assertEquals(2, works.size());
        // The start of 2012-08 is later, so this job comes first; it has no end, so so_far is "Y"
        // and the server's end_time is "".
        assertEquals("另一公司", works.get(0).getCorporation_name());
        assertEquals("Y", works.get(0).getSo_far());
        assertEquals("某公司", works.get(1).getCorporation_name());
        JsonObject atServer = Resumes.preview().getAsJsonObject("work");
        assertEquals(2, atServer.size());
        // The date picked as (2012, 7) reaches the server as "2012年7月".
        assertEquals("2012年7月", atServer.getAsJsonObject(works.get(1).getId()).get("end_time").getAsString());
        assertEquals("工程师", atServer.getAsJsonObject(works.get(1).getId()).get("position_name").getAsString());
        assertEquals("", atServer.getAsJsonObject(works.get(0).getId()).get("end_time").getAsString());

        a.findViewById(R.id.tv_delete_work_exp).performClick(); // the open one, 另一公司
        Screens.settle();
        works = new WorkTableManager().get();
        assertEquals(1, works.size());
        assertEquals("某公司", works.get(0).getCorporation_name());
        // The delete is expected to reach both stores.
        assertEquals(1, Resumes.preview().getAsJsonObject("work").size());
    }
}
