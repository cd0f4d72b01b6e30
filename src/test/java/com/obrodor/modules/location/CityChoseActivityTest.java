/*
 * Tests city choice. CityDelegate loads the city asset into groups keyed by initials. The chooser
 * screen lists those groups in letter order with a side bar and returns a result intent for a
 * picked city, for no limit, for the located city and for close. The located city comes from the
 * stored "location" preference, or else from a fix supplied through the amap.city system property,
 * which the @After method clears so that one test's fix does not reach the next.
 */
package com.obrodor.modules.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CityChoseActivityTest {

    @After
    public void noFix() {
        System.clearProperty("amap.city");
    }

    private static CityChoseActivity open() {
        CityChoseActivity chooser = Robolectric.buildActivity(CityChoseActivity.class).setup().get();
        Screens.settle();
        return chooser;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void assetCitiesGroupedByInitials() {
        final List<Map<String, List<City>>> loaded = new ArrayList<>();
        // loadCitys answers through the callback, so the test waits until the first map arrives.
        new CityDelegate(loaded::add).loadCitys();
        assertTrue(Screens.waitFor(() -> !loaded.isEmpty()));
        // The TreeMap sorts the keys, so the string comparison holds whatever order the loaded map
        // has.
        Map<String, List<String>> names = new TreeMap<>();
        for (Map.Entry<String, List<City>> e : loaded.get(0).entrySet()) {
            List<String> group = new ArrayList<>();
            for (City c : e.getValue()) {
                // Every city's initials must equal the key of the group it sits in.
                assertEquals(e.getKey(), c.initials);
                group.add(c.name);
            }
            names.put(e.getKey(), group);
        }
        assertEquals("[B, C, D, F, G, H, J, K, N, Q, S, T, W, X, Z]", names.keySet().toString());
        assertEquals("[上海, 深圳, 苏州, 沈阳]", names.get("S").toString());
        assertEquals("1", loaded.get(0).get("B").get(0).id);
    }

    @Test
    public void listInLetterOrderWithSideBarAndChoices() {
        PreferenceHelper.setString("location", "杭州");
        CityChoseActivity chooser = open();
        // A stored location is shown at once, without a settle.
        assertEquals("杭州", text(chooser, R.id.city_gps));
        ExpandableListView list = (ExpandableListView) chooser.findViewById(R.id.city_list);
        assertEquals(15, list.getExpandableListAdapter().getGroupCount());
        assertEquals("B", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Z", list.getExpandableListAdapter().getGroup(14));

        // a touch on the side bar's sixth letter brings the list to the group H
        View bar = chooser.findViewById(R.id.side_bar);
        long now = SystemClock.uptimeMillis();
        // With 15 letters sharing the bar's height equally, y at 5.5/15 of the height is the
        // middle of the sixth band (index 5), which is H.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5.5f / 15, 0));
        Screens.settle();
        assertEquals("H", list.getExpandableListAdapter().getGroup(5));
        // The list is scrolled so that group 5's header is the first visible row.
        assertEquals(ExpandableListView.getPackedPositionForGroup(5),
                list.getExpandableListPosition(list.getFirstVisiblePosition()));

        // Group 10 is S (B C D F G H J K N Q S), and its child 1 is 深圳, the second city of that
        // group.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(10, 1)), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("深圳", shadowOf(chooser).getResultIntent().getStringExtra("location"));
        assertEquals("4", ((City) shadowOf(chooser).getResultIntent().getSerializableExtra("location_obj")).id);

        chooser = open();
        chooser.findViewById(R.id.city_no_limit).performClick();
        // No limit returns an empty location string.
        assertEquals("", shadowOf(chooser).getResultIntent().getStringExtra("location"));
        chooser = open();
        chooser.findViewById(R.id.city_gps).performClick();
        assertEquals("杭州", shadowOf(chooser).getResultIntent().getStringExtra("location"));
        chooser = open();
        chooser.findViewById(R.id.close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }

    @Test
    public void withoutStoredCityTheLocationRequestAnswers() {
        // Built without open() so the state can be read before any settle.
        CityChoseActivity chooser = Robolectric.buildActivity(CityChoseActivity.class).setup().get();
        assertEquals("正在定位…", text(chooser, R.id.city_gps_des));
        assertEquals(View.GONE, chooser.findViewById(R.id.city_gps).getVisibility());
        Screens.settle();
        // no fix (no amap.city): the chooser keeps waiting
        assertEquals(View.GONE, chooser.findViewById(R.id.city_gps).getVisibility());

        // With a fix of "广州市", the chooser shows 广州 and also stores it as the location preference.
        System.setProperty("amap.city", "广州市");
        chooser = open();
        assertEquals("定位城市", text(chooser, R.id.city_gps_des));
        assertEquals("广州", text(chooser, R.id.city_gps));
        assertEquals("广州", PreferenceHelper.getString("location", ""));
    }
}
