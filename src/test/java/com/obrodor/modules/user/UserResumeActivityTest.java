/*
 * Tests the resume overview screen as a whole. The server is filled with a resume and job wishes,
 * and the profile bean is put in ACache; the screen must then show a summary for each section. The
 * test opens the city picker to check which cities it is handed. It changes salary, status and
 * self-evaluation, then pauses and resumes without losing the unsaved input. After saving it
 * checks both the server preview and the UserResumeTableManager row. Last, it edits the local row
 * directly and expects the screen to show the change on resume.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.User;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.modules.location.City;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.utils.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserResumeActivityTest {

    /**
     * Kept in a field so that text() can read views from the activity under test.
     */
    private UserResumeActivity a;

    /**
     * Reads a view's current text by id; a view that is not a TextView makes the cast fail.
     */
    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndSavesTheWholeResume() {
        LocalBackend.loginNewUser();
        UserCenterActivityTest.fillResumeAtServer("zs@example.com");
        Resumes.post("/users/save", "user[expect_salary_from]", "5", "user[expect_salary_to]", "8",
                "user[current_status]", "2", "user[expect_city_ids]", "2,5");
        // The profile is fetched and cached before the activity is built, so it is already in
        // ACache when the screen loads.
        ACacheDelegate.getInstance().saveUsersProfileBeanToACache(
                new Gson().fromJson(Resumes.post("/users/profile"), UsersProfileBean.class));
        ActivityController<UserResumeActivity> c = Robolectric.buildActivity(UserResumeActivity.class).setup();
        a = c.get();
        Screens.settle();
        assertEquals(a.getString(R.string.my_resume), text(R.id.tv_title));
        assertEquals("张三", text(R.id.et_name));
        // A summary ends in "等" where the section has more than one item, as with cities "2,5",
        // shown as "上海等".
        assertEquals("北大等", text(R.id.tv_edu_exp_to_fill));
        assertEquals("某公司", text(R.id.tv_work_exp_to_fill));
        // The salary range "5" to "8" is shown as "5k-8k".
        assertEquals("5k-8k", text(R.id.tv_expect_salary_to_fill));
        assertEquals("在职，看看新机会", text(R.id.tv_current_status_to_fill));
        assertEquals("上海等", text(R.id.tv_expect_city_to_fill));

        a.findViewById(R.id.rl_expect_city).performClick();
        // The click only starts ExpectCityActivity. Its intent, read from the shadow application,
        // carries the current cities as City objects under Keys.INTENT_CITY_ARR, in the order of
        // expect_city_ids.
        Intent cities = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpectCityActivity.class.getName(), cities.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<City> passed = (ArrayList<City>) cities.getSerializableExtra(Keys.INTENT_CITY_ARR);
        assertEquals("上海", passed.get(0).name);
        assertEquals("5", passed.get(1).id);

        a.findViewById(R.id.rl_expect_salary).performClick();
        // Salary option 4 is expected to save as 10 to 15, and status option 0 as current_status
        // "1".
        Resumes.choose(4);
        a.findViewById(R.id.rl_current_status).performClick();
        Resumes.choose(0);
        ((TextView) a.findViewById(R.id.et_self_evaluation)).setText("踏实");
        c.pause().resume(); // back from another screen: the unsaved edits stay
        Screens.settle();
        assertEquals("踏实", text(R.id.et_self_evaluation));
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        JsonObject user = Resumes.preview().getAsJsonObject("user");
        assertEquals("10", user.get("expect_salary_from").getAsString());
        assertEquals("15", user.get("expect_salary_to").getAsString());
        assertEquals("1", user.get("current_status").getAsString());
        assertEquals("踏实", user.get("self_remark").getAsString());
        // The cities were not changed, so "2,5" goes back as it was.
        assertEquals("2,5", user.get("expect_city_ids").getAsString());
        User local = new UserResumeTableManager().get();
        assertEquals("10", local.getExpect_salary_from());
        assertEquals("1", local.getCurrent_status());

        local.setExpect_city_ids("1"); // as the city screen leaves it
        new UserResumeTableManager().save(local);
        // On resume the screen rereads the local row, so city id "1" shows as "北京" and status "1"
        // as "已离职".
        c.pause().resume();
        Screens.settle();
        assertEquals("北京", text(R.id.tv_expect_city_to_fill));
        assertEquals("已离职", text(R.id.tv_current_status_to_fill));
    }
}
