/*
 * Tests the screen for choosing expected cities. It receives the current choice in the
 * INTENT_CITY_ARR extra and lets the user tap up to three cities in an expandable list, or pick no
 * limit. Saving writes the result both to the resume on the local backend and to the local resume
 * table. The field a is set by open() and used by every helper, so open() must run before tap() or
 * save(). Closing finishes at once when nothing changed and asks first when something did.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.C;
import com.obrodor.modules.location.City;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.utils.Keys;
import com.obrodor.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExpectCityActivityTest {

    private ExpectCityActivity a;

    private void open(City... given) {
        // An ArrayList is used because it is Serializable, which the putExtra overload below
        // takes; calling open() with no cities sends an empty list.
        ArrayList<City> cities = new ArrayList<City>(java.util.Arrays.asList(given));
        a = Robolectric.buildActivity(ExpectCityActivity.class,
                new Intent().putExtra(Keys.INTENT_CITY_ARR, cities)).setup().get();
        Screens.settle();
    }

    /** Taps the city of that name in the list. */
    private void tap(String name) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.city_list);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        // Every group's children are searched by name, because the list is grouped and the city's
        // position is not known in advance.
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                if (name.equals(((City) ad.getChild(g, c)).name)) {
                    // The child's packed position is converted to a flat list position, which is
                    // what performItemClick takes for an expandable list.
                    list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // Fails with the missing name rather than silently tapping nothing.
        throw new AssertionError(name);
    }

    private static City city(String id, String name) {
        City c = new City();
        c.id = id;
        c.name = name;
        return c;
    }

    private void save() {
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
    }

    @Test
    public void picksAtMostThreeCitiesAndSavesThem() {
        LocalBackend.loginNewUser();
        open(StringUtil.createNoLimitAsCity(C.get()));
        tap("上海");
        tap("北京");
        tap("杭州");
        tap("广州");
        // The fourth tap is refused with a toast, and the count stays at three.
        assertEquals(a.getString(R.string.pick_max_three), ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_selected_city_number)).getText().toString());
        save();
        assertTrue(a.isFinishing());
        // The saved ids keep the tapping order (上海 is id 2, as in the next test), and the backend
        // resume and the local table must agree.
        assertEquals("2,1,5", Resumes.preview().getAsJsonObject("user").get("expect_city_ids").getAsString());
        assertEquals("2,1,5", new UserResumeTableManager().get().getExpect_city_ids());
    }

    @Test
    public void noLimitReplacesTheCitiesAndClosingAsksOnlyAfterAChange() {
        LocalBackend.loginNewUser();
        open(city("2", "上海"));
        // With the given city unchanged, back closes the screen without asking.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        open(city("2", "上海"));
        // Choosing no limit counts as a change, so back now shows a dialog and the screen stays
        // open.
        a.findViewById(R.id.city_no_limit).performClick();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling the main looper lets the dismissal finish before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        save();
        // No limit is saved as the single id "0" in place of the earlier city.
        assertEquals("0", Resumes.preview().getAsJsonObject("user").get("expect_city_ids").getAsString());

        // Opening with an empty list and saving is refused with a toast, so something must be
        // chosen before saving.
        open();
        save();
        assertEquals(a.getString(R.string.no_selected_expect_city), ShadowToast.getTextOfLatestToast());
    }
}
