/*
 * Sends one statistic of each kind LinkUtils builds and checks that LocalBackend's server recorded
 * each one with its action, type and ids.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;

import com.obrodor.LocalBackend;
import com.obrodor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LinkUtilsTest {

    @Test
    public void eachStatisticReachesTheServerWithItsKindAndIds() {
        List<Map<String, String>> before = LocalBackend.server().statistics();
        LinkUtils.sendStatistics(LinkUtils.buildPositionStatUrl("9101", "1002", 1));
        // The id a&b=c must come back whole, so the built address has to escape the & and = in its
        // query.
        LinkUtils.sendStatistics(LinkUtils.buildCorporationStatUrl("9102", "a&b=c", 2));
        LinkUtils.sendStatistics(LinkUtils.getFeatureClickUrl("9001"));
        LinkUtils.sendStatistics(LinkUtils.clickLink("77"));
        LinkUtils.sendStatistics(LinkUtils.shareLink("77"));
        // The test does not assume a send has arrived when sendStatistics returns, so it waits for
        // five new records and then reads only those past the earlier count, ignoring records that
        // other tests left.
        Screens.waitFor(() -> LocalBackend.server().statistics().size() == before.size() + 5);
        // A sorted set makes the check independent of arrival order; a parameter that a kind does
        // not carry reads as null.
        Set<String> got = new TreeSet<String>();
        for (Map<String, String> p : LocalBackend.server().statistics().subList(before.size(), before.size() + 5)) {
            got.add(p.get("action") + " " + p.get("type") + " " + p.get("activity_id") + " " + p.get("id") + " " + p.get("position"));
        }
        assertEquals("[click activity 9001 null null, click corporation 9102 a&b=c 2, click info null 77 null, "
                + "click position 9101 1002 1, share info null 77 null]", got.toString());
    }
}
