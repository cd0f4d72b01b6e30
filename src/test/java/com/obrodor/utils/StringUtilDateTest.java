/*
 * Checks StringUtil's reading of dates written as year年month月day日 text, its check that a start
 * month falls after an end month, and the millisecond times it derives for date pickers.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StringUtilDateTest {

    @Test
    public void dateTextParts() {
        assertEquals(2015, StringUtil.getYear("2015年3月9日"));
        assertEquals(3, StringUtil.getMonth("2015年3月9日"));
        assertEquals(9, StringUtil.getDay("2015年3月9日"));
        assertEquals(12, StringUtil.getMonth("2014年12月"));
        // Text with no date in it, such as 至今 (so far), and null both give 0 for every part.
        assertEquals(0, StringUtil.getYear("至今"));
        assertEquals(0, StringUtil.getMonth(null));
    }

    @Test
    public void startAfterEndComparesMonthsAndSoFarNeverEnds() {
        assertTrue(StringUtil.isStartAfterEndTime("2015年4月", "2015年3月"));
        // The comparison is by year, then month: an equal month is not after, and January 2016 is
        // after December 2015.
        assertFalse(StringUtil.isStartAfterEndTime("2015年3月", "2015年3月"));
        assertTrue(StringUtil.isStartAfterEndTime("2016年1月", "2015年12月"));
        // 至今 as an end is never before a start, even one years ahead.
        assertFalse(StringUtil.isStartAfterEndTime("2030年1月", "至今"));
    }

    @Test
    public void pickerBoundsAreFirstOfMonthOrNow() {
        Calendar cal = Calendar.getInstance();
        // convertStringToLongTime2 must give the first day of the named month;
        // convertStringToLongTime reads 至今 as now, checked within a minute to allow for a slow
        // run.
        cal.setTimeInMillis(StringUtil.convertStringToLongTime2("2015年3月"));
        assertEquals(2015, cal.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));
        assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
        assertTrue(Math.abs(StringUtil.convertStringToLongTime("至今") - System.currentTimeMillis()) < 60000);
    }
}
