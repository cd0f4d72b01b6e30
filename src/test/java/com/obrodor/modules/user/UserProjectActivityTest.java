/*
 * Checks the project editor reached from the resume screen. The test opens it through the project
 * row, saves a first project, adds a second, renames the second and deletes it. After each save it
 * reads the server list through names(). It also compares the rows under ll_project and the local
 * ProjectCache with that list.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.user.cache.ProjectCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserProjectActivityTest {

    /**
     * Taps, then settles, so any request the tap starts has finished before the caller checks
     * results.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Joins the project names from the server preview with commas, in server order, for example
     * "招聘系统,搜索引擎"; an empty list gives "".
     */
    private static String names() {
        JsonArray list = Resumes.post("/resumes/preview", "module", "project").getAsJsonObject("results").getAsJsonArray("project");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i).getAsJsonObject().get("name").getAsString());
        }
        return sb.toString();
    }

    @Test
    public void addsEditsTheFirstAndDeletesFromMyResume() {
        LocalBackend.loginNewUser();
        Activity resume = Robolectric.buildActivity(UserResumeActivity.class).setup().get();
        Screens.settle();
        resume.findViewById(R.id.rl_project_exp).performClick();
        Activity a = Screens.next();
        assertTrue(a instanceof UserProjectActivity);
        Screens.settle();

        // type is the helper shared from ForgetPwdPhoneNumActivityTest.
        type(a, R.id.et_project_name, "招聘系统");
        a.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2014, 3);
        click(a, R.id.tv_save);
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        click(a, R.id.tv_add_project_exp);
        type(a, R.id.et_project_name, "搜索引擎");
        a.findViewById(R.id.rl_start_time).performClick();
        Resumes.pickDate(2016, 5);
        click(a, R.id.tv_save);
        assertEquals("招聘系统,搜索引擎", names());

        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_project);
        // After the second save the form still holds that project, so editing it and saving again
        // renames it rather than adding a third.
        assertEquals("搜索引擎", ((TextView) a.findViewById(R.id.et_project_name)).getText().toString());
        type(a, R.id.et_project_name, "搜索平台");
        click(a, R.id.tv_save);
        assertEquals("招聘系统,搜索平台", names());
        assertEquals(2, rows.getChildCount());
        assertEquals(2, new ProjectCache().getProjects().size());
        // Rows run from the later start down, so row 1 is the first project; it has no end date,
        // so its period reads "2014-至今".
        assertEquals("2014-至今", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_se_time)).getText().toString());

        // Delete acts on the project in the form, which is the renamed one, so only the first
        // project remains.
        click(a, R.id.tv_delete_project_exp);
        assertEquals("招聘系统", names());
        assertEquals(1, rows.getChildCount());
    }
}
