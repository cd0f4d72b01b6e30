/*
 * Exercises the education editor against the local backend. A record is posted to the server
 * first, so the screen opens showing it. The test renames that record, adds a second one and
 * deletes the renamed one. After each step it compares the EducationTableManager rows with the
 * server's resume preview. Rows come back with the later start first, so index 0 is the added
 * record and index 1 the renamed one.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.Education;
import com.obrodor.modules.user.manager.EducationTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserEducationActivityTest {

    @Test
    public void editsAddsAndDeletesEducations() {
        LocalBackend.loginNewUser();
        // Seeds one finished education through the server API before the activity is built, so the
        // screen opens on existing data rather than on an empty form.
        Resumes.post("/educations/save", "education[school_name]", "一中", "education[start_time]", "2005年9月",
                "education[end_time]", "2008年7月", "education[so_far]", "N");
        Activity a = Robolectric.buildActivity(UserEducationActivity.class).setup().get();
        Screens.settle();
        TextView school = (TextView) a.findViewById(R.id.et_school);
        assertEquals("一中", school.getText().toString());

        school.setText("二中");
        // The rename is saved and settled before the add button switches the form to a blank
        // record.
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        a.findViewById(R.id.tv_add_edu_exp).performClick();
        Screens.settle();
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_exp);
        // The list row shows only the years: "2005年9月" to "2008年7月" becomes "2005-2008".
        assertEquals("2005-2008", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_se_time)).getText().toString());
        ((TextView) a.findViewById(R.id.et_school)).setText("北大");
        a.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2008, 9);
        a.findViewById(R.id.rl_degree).performClick();
        // Index 5 of the degree chooser is expected to reach the server as degree "2".
        Resumes.choose(5);
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();

        ArrayList<Education> edus = new EducationTableManager().get();
        assertEquals(2, edus.size());
        assertEquals("北大", edus.get(0).getSchool_name());
        // No end date was picked, so the local end time stays empty and the server marks the
        // record so_far "Y".
        assertEquals("", edus.get(0).getEnd_time());
        assertEquals("二中", edus.get(1).getSchool_name());
        JsonObject atServer = Resumes.preview().getAsJsonObject("education");
        assertEquals("Y", atServer.getAsJsonObject(edus.get(0).getId()).get("so_far").getAsString());
        assertEquals("2", atServer.getAsJsonObject(edus.get(0).getId()).get("degree").getAsString());
        assertEquals("二中", atServer.getAsJsonObject(edus.get(1).getId()).get("school_name").getAsString());
        assertEquals(2, atServer.size());

        // Tapping the second row loads that record into the form, and delete then removes the
        // record on show.
        rows.getChildAt(1).performClick(); // open 二中 and delete it
        a.findViewById(R.id.tv_delete_edu_exp).performClick();
        Screens.settle();
        edus = new EducationTableManager().get();
        assertEquals(1, edus.size());
        assertEquals("北大", edus.get(0).getSchool_name());
        // The delete is expected to reach both stores, leaving one local row and one server
        // record.
        assertEquals(1, Resumes.preview().getAsJsonObject("education").size());
    }
}
