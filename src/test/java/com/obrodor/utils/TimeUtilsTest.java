/*
 * Checks the relative-time labels TimeUtils gives for a time written in a given pattern or as
 * epoch seconds, and the update-sequence filter it builds for each row of the publish-time
 * options.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Formats the moment that many seconds before now in the pattern; callers add ten seconds so
     * each case sits clear of a bucket edge.
     */
    private static String ago(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void relativeTimeFromPatternAndEpochSeconds() {
        String p = "yyyy-MM-dd HH:mm:ss";
        // Expected buckets: under a minute gives 刚刚 (just now), then minutes, hours and days ago;
        // at 40 days the label is the plain yyyy-MM-dd date. Text that does not parse comes back
        // as is, and null gives empty.
        assertEquals("刚刚", TimeUtils.caculateTime(ago(10, p), p));
        assertEquals("5分钟前", TimeUtils.caculateTime(ago(5 * 60 + 10, p), p));
        assertEquals("3小时前", TimeUtils.caculateTime(ago(3 * 3600 + 10, p), p));
        assertEquals("2天前", TimeUtils.caculateTime(ago(2 * 86400 + 10, p), p));
        assertEquals(ago(40 * 86400L, "yyyy-MM-dd"), TimeUtils.caculateTime(ago(40 * 86400L, p), p));
        assertEquals("昨天", TimeUtils.caculateTime("昨天", p));
        assertEquals("", TimeUtils.caculateTime(null, p));

        // The one-argument form takes epoch seconds, and gives empty for text that is no number.
        assertEquals("3小时前", TimeUtils.caculateTime(String.valueOf(System.currentTimeMillis() / 1000 - 3 * 3600 - 10)));
        assertEquals("", TimeUtils.caculateTime("abc"));
    }

    @Test
    public void updateSequenceCoversTheDaysOfEachPublishTimeRow() {
        String[] rows = org.robolectric.RuntimeEnvironment.getApplication().getResources().getStringArray(com.obrodor.R.array.pub_time_list);
        // Row 0 gives no filter. For each later row the day count is read from the row's digits,
        // and the sequence must be epoch seconds that many days back followed by an underscore,
        // within 5 seconds; a 7-day row gives now minus 604800, then the underscore.
        assertEquals("", TimeUtils.getUpdateSequence(0));
        for (int i = 1; i < rows.length; i++) {
            String seq = TimeUtils.getUpdateSequence(i);
            long days = Long.parseLong(rows[i].replaceAll("\\D", ""));
            long from = Long.parseLong(seq.substring(0, seq.length() - 1));
            assertEquals('_', seq.charAt(seq.length() - 1));
            assertEquals(days * 86400, System.currentTimeMillis() / 1000 - from, 5);
        }
    }
}
