/*
 * Checks the company positions list in its two modes against the local backend. With explicit
 * position ids and an activity id, only those positions are listed, and a row tap both opens the
 * position and sends a statistic. Without them, all of the company's positions are listed, a tap
 * sends no statistic, and the micro-site button opens the site. Statistic counts are sampled
 * before each tap, so the new entry's index is known.
 */
package com.obrodor.modules.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompanyPositionsActivityTest {

    /**
     * Settles after setup so the positions request has answered before the list is read.
     */
    private static CompanyPositionsActivity open(Intent intent) {
        CompanyPositionsActivity a = Robolectric.buildActivity(CompanyPositionsActivity.class, intent).setup().get();
        Screens.settle();
        return a;
    }

    /**
     * Each id is followed by a space, so five items give "1012 1011 1013 1014 1015 " with a
     * trailing space.
     */
    private static String ids(ListView list) {
        String ids = "";
        for (int i = 0; i < list.getCount(); i++) {
            ids += ((Position) list.getItemAtPosition(i)).id + " ";
        }
        return ids;
    }

    @Test
    public void topicCompanyListsItsPositionsAndARowOpensOneWithItsStatistic() {
        // A logged-in user is set up before opening, so the statistic sent on a tap can be
        // recorded.
        LocalBackend.loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyPositionsActivity.class)
                .putExtra("company_id", "203").putExtra("company_position_ids", new String[]{"1011", "1012", "1013"})
                .putExtra("detail_from_type", 3).putExtra("activity_id", "9102");
        CompanyPositionsActivity a = open(intent);
        ListView list = (ListView) a.findViewById(R.id.positions_list);
        assertEquals("1012 1011 1013 ", ids(list)); // only the listed ones, newest first
        // This intent carries no company_micro_page, and the micro-site button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.go_to_micro).getVisibility());

        // Taken before the tap, so the statistic it causes lands at index pings.
        int pings = LocalBackend.server().statistics().size();
        // List index 1 is position 1011 in the newest-first order; the extra "position" is 2, one
        // more than the index.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1011", detail.getStringExtra("position_id"));
        assertEquals(2, detail.getIntExtra("position", 0));
        Screens.settle();
        Map<String, String> ping = LocalBackend.server().statistics().get(pings);
        assertEquals("position 9102 1011 2", ping.get("type") + " " + ping.get("activity_id") + " " + ping.get("id") + " " + ping.get("position"));
    }

    @Test
    public void allPositionsOfACompanyAndItsMicroSite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyPositionsActivity.class)
                .putExtra("company_id", "203").putExtra("company_micro_page", "http://www.chengguo.example")
                .putExtra("share_title", "橙果电商");
        CompanyPositionsActivity a = open(intent);
        ListView list = (ListView) a.findViewById(R.id.positions_list);
        assertEquals("1012 1011 1013 1014 1015 ", ids(list));
        int pings = LocalBackend.server().statistics().size();
        // Index 4 is 1015, the last row.
        list.performItemClick(null, 4, 4);
        Screens.settle();
        assertEquals(pings, LocalBackend.server().statistics().size()); // no activity: no statistic

        // Drops the detail intent started by the row tap, so the next read returns the micro-site
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(R.id.go_to_micro).performClick();
        Intent micro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompanyMicroNetActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals("http://www.chengguo.example", micro.getStringExtra("url"));
        assertEquals("橙果电商", micro.getStringExtra("share_title"));
    }
}
