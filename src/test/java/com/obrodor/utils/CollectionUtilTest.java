/*
 * Checks the sort order used for educations and works. Records with the later start come first. On
 * the same start, a record with no end counts as ongoing and leads, then the later end. Dates use
 * the "年…月" text form and are compared as numbers, so "2008年10月" sorts as later than "2008年9月"
 * although it is smaller as text.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;

import com.obrodor.beans.Education;
import com.obrodor.beans.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilTest {

    private static Education edu(String name, String start, String end) {
        Education e = new Education();
        e.setSchool_name(name);
        e.setStart_time(start);
        e.setEnd_time(end);
        return e;
    }

    private static Work work(String name, String start, String end) {
        Work w = new Work();
        w.setCorporation_name(name);
        w.setStart_time(start);
        w.setEnd_time(end);
        return w;
    }

    @Test
    public void laterStartFirstThenLaterEndAndNoEndIsNow() {
        ArrayList<Education> edus = new ArrayList<Education>();
        edus.add(edu("a", "2005年9月", "2008年7月"));
        edus.add(edu("b", "2008年9月", "2010年7月"));
        edus.add(edu("c", "2008年10月", "2009年7月"));
        edus.add(edu("d", "2008年9月", ""));
        edus.add(edu("e", "2008年9月", "2012年7月"));
        CollectionUtil.sortEduArrByStartEndTime(edus);
        StringBuilder order = new StringBuilder();
        for (Education e : edus) {
            order.append(e.getSchool_name());
        }
        // c starts 2008-10, so it leads. d, e and b all start 2008-09 and go by end: d has none,
        // then e's 2012-07, then b's 2010-07. a starts 2005 and comes last.
        assertEquals("cdeba", order.toString());

        ArrayList<Work> works = new ArrayList<Work>();
        works.add(work("a", "2010年3月", "2012年7月"));
        works.add(work("b", "2012年8月", "2013年1月"));
        works.add(work("c", "2010年3月", ""));
        works.add(work("d", "2009年12月", "2010年2月"));
        CollectionUtil.sortWorkArrByStartEndTime(works);
        order.setLength(0);
        for (Work w : works) {
            order.append(w.getCorporation_name());
        }
        // b starts 2012-08 and leads. c and a share 2010-03, and c has no end, so it comes before
        // a. d starts 2009-12 and comes last.
        assertEquals("bcad", order.toString());
    }
}
