/*
 * Tests the recommendation activity screen, opened with an activity id, against the local backend.
 * A company activity shows the company name and description and puts a header row above its
 * positions, which an ActivityDetailAdapter lists newest first; a tap opens a position's detail.
 * An activity with no company hides the company row and lists its positions through
 * JobListAdapter.
 */
package com.obrodor.modules.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.widget.ActivityDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    private static RecommendActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("activity_id", id);
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        Screens.settle();
        return a;
    }

    @Test
    public void companyActivityShowsCompanyAndNewestPositionsFirstAndOpensOne() {
        LocalBackend.loginNewUser();
        RecommendActivity a = open("9002");
        assertEquals("橙果电商", ((TextView) a.findViewById(R.id.activity_company_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.activity_detail_text)).getText().toString().startsWith("橙果电商技术开放日"));
        ListView list = (ListView) a.findViewById(R.id.activity_detail);
        // the header row, then the five positions, newest first
        assertEquals(6, list.getCount());
        // The header row makes the list wrap its adapter in a HeaderViewListAdapter; the inner
        // adapter type depends on whether the activity has a company.
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ActivityDetailAdapter);
        String order = "";
        // Starts at 1 to skip the header; getItemAtPosition counts the header, so each later row
        // returns its Position.
        for (int i = 1; i < list.getCount(); i++) {
            order += ((Position) list.getItemAtPosition(i)).id + " ";
        }
        // 1012 comes before 1011, so the order is by date, not by id.
        assertEquals("1012 1011 1013 1014 1015 ", order);

        // Position 2 is the second position row, 1011; the tap passes both its id and the whole
        // Position object to the detail screen.
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1011", detail.getStringExtra("position_id"));
        assertEquals("电商市场专员", ((Position) detail.getSerializableExtra("job_detail")).name);
    }

    @Test
    public void activityWithoutCompanyHidesTheCompanyRow() {
        LocalBackend.loginNewUser();
        RecommendActivity a = open("9003");
        assertEquals(View.GONE, a.findViewById(R.id.activity_company_name).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.activity_detail);
        // This count also includes the header view, as in the company case.
        assertEquals(5, list.getCount());
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof JobListAdapter);
    }
}
