/*
 * Checks that a tap on the activities list both sends a click statistic and opens the screen that
 * matches the activity's type. Each tap settles before the started intent is taken, so the
 * statistic has been sent.
 */
package com.obrodor.modules.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.recommend.RecommendActivity;
import com.obrodor.modules.recommend.RecommendMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobFragmentTest {

    /**
     * Settles before reading the intent, so any request the tap starts, such as the statistic,
     * completes first.
     */
    private static Intent tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        Screens.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTapCountsTheActivityAndOpensTheScreenOfItsType() {
        LocalBackend.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryJobFragment()).commitNow();
        Screens.settle();
        ListView list = (ListView) host.findViewById(R.id.lv_job);
        // The backend returns five activities.
        assertEquals(5, list.getCount());

        // Row 0 is an activity of type 1 and opens RecommendActivity with its id.
        Intent positions = tap(list, 0); // type 1: positions of a company
        assertEquals(RecommendActivity.class.getName(), positions.getComponent().getClassName());
        assertEquals("9001", positions.getStringExtra("activity_id"));
        Map<String, String> ping = LocalBackend.server().statistics().get(LocalBackend.server().statistics().size() - 1);
        assertEquals("click activity 9001", ping.get("action") + " " + ping.get("type") + " " + ping.get("activity_id"));

        // Row 3 is of type 5 and opens RecommendMediaActivity instead.
        Intent topic = tap(list, 3); // type 5: a topic
        assertEquals(RecommendMediaActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("9101", topic.getStringExtra("activity_id"));
    }
}
