/*
 * Provides a null-safe emptiness check, in-place newest-first sorts of work, education and project
 * entries by start and end time, and the default salary choices from resources. The three sorts
 * share one order: later start year, then later start month, then later end, with an empty end
 * time taken from the current calendar. Lists that are null or hold fewer than two entries are
 * left untouched.
 */
package com.obrodor.utils;

import android.text.TextUtils;

import com.obrodor.R;
import com.obrodor.beans.Education;
import com.obrodor.beans.Project;
import com.obrodor.beans.Work;
import com.obrodor.lib.C;
import com.obrodor.lib.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtil {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<? extends Object> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 工作经历排序规则
     * i. 首先应该根据开始时间来排序，开始时间离实际时间越近，则排序优先级越高
     * ii. 如果开始时间相等，则根据结束时间排序，结束时间越长，排序越靠前
     * iii. 如没有结束时间，则认为结束时间为至今
     *
     * @param list
     */
    public static void sortWorkArrByStartEndTime(ArrayList<Work> list) {
        // Null or one-element lists need no sorting. Collections.sort is stable, so entries that
        // compare equal keep their input order.
        if (list != null && list.size() > 1) {
            // Sorts in place; the caller's list is reordered.
            Collections.sort(list, new Comparator<Work>() {

                @Override
                public int compare(Work lhs, Work rhs) {
                    //比较职位开始时间
                    String lhsStartTime = lhs.getStart_time();
                    String rhsStartTime = rhs.getStart_time();
                    L.d("lhsStartTime:" + lhsStartTime + "  rhsStartTime:" + rhsStartTime);

                    // Start strings are parsed by StringUtil.getYear and getMonth; the comparison
                    // works on whatever integers they return.
                    int lhsYear = StringUtil.getYear(lhsStartTime);
                    int lhsMonth = StringUtil.getMonth(lhsStartTime);

                    int rhsYear = StringUtil.getYear(rhsStartTime);
                    int rhsMonth = StringUtil.getMonth(rhsStartTime);

                    // Year and month are compared separately, and a negative result puts lhs
                    // first: a year of 2015 against 2014 returns -1, so the later start comes
                    // first.
                    if (lhsYear > rhsYear) {
                        return -1;
                    } else if (lhsYear < rhsYear) {
                        return 1;
                    } else {
                        if (lhsMonth > rhsMonth) {
                            return -1;
                        } else if (lhsMonth < rhsMonth) {
                            return 1;
                        } else {
                            //比较职位结束时间
                            String lhsEndTime = lhs.getEnd_time();
                            String rhsEndTime = rhs.getEnd_time();
                            L.d("lhsEndTime:" + lhsEndTime + "  rhsEndTime:" + rhsEndTime);
                            // Reached only when start year and month are equal. An empty end time
                            // takes the year and month of one Calendar read. The result is rhs
                            // minus lhs, so an lhs end year of 2016 against 2014 gives -2 and the
                            // later end comes first; in the same year the month difference
                            // decides.
                            int lhsEndYear, lhsEndMonth, rhsEndYear, rhsEndMonth;
                            Calendar cal = Calendar.getInstance();
                            if (TextUtils.isEmpty(lhsEndTime)) {
                                lhsEndYear = cal.get(Calendar.YEAR);
                                lhsEndMonth = cal.get(Calendar.MONTH);
                            } else {
                                lhsEndYear = StringUtil.getYear(lhsEndTime);
                                lhsEndMonth = StringUtil.getMonth(lhsEndTime) + 1;
                            }
                            if (TextUtils.isEmpty(rhsEndTime)) {
                                rhsEndYear = cal.get(Calendar.YEAR);
                                rhsEndMonth = cal.get(Calendar.MONTH);
                            } else {
                                rhsEndYear = StringUtil.getYear(rhsEndTime);
                                rhsEndMonth = StringUtil.getMonth(rhsEndTime) + 1;
                            }
                            //同年则比较月份差，不同年直接比较年份差
                            return lhsEndYear == rhsEndYear ? rhsEndMonth - lhsEndMonth : rhsEndYear - lhsEndYear;
                        }
                    }
                }
            });
        }
    }

    /**
     * 教育经历排序规则
     * i. 首先应该根据开始时间来排序，开始时间离实际时间越近，则排序优先级越高
     * ii. 如果开始时间相等，则根据结束时间排序，结束时间越长，排序越靠前
     * iii. 如没有结束时间，则认为结束时间为至今
     *
     * @param list
     */
    public static void sortEduArrByStartEndTime(ArrayList<Education> list) {
        // Same rules and steps as the work sort, applied to Education entries.
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<Education>() {

                @Override
                public int compare(Education lhs, Education rhs) {
                    //比较开始时间
                    String lhsStartTime = lhs.getStart_time();
                    String rhsStartTime = rhs.getStart_time();
                    L.d("lhsStartTime:" + lhsStartTime + "  rhsStartTime:" + rhsStartTime);

                    int lhsYear = StringUtil.getYear(lhsStartTime);
                    int lhsMonth = StringUtil.getMonth(lhsStartTime);

                    int rhsYear = StringUtil.getYear(rhsStartTime);
                    int rhsMonth = StringUtil.getMonth(rhsStartTime);

                    // A negative result puts lhs first, so the later start year wins, then the
                    // later month.
                    if (lhsYear > rhsYear) {
                        return -1;
                    } else if (lhsYear < rhsYear) {
                        return 1;
                    } else {
                        if (lhsMonth > rhsMonth) {
                            return -1;
                        } else if (lhsMonth < rhsMonth) {
                            return 1;
                        } else {
                            //比较结束时间
                            String lhsEndTime = lhs.getEnd_time();
                            String rhsEndTime = rhs.getEnd_time();
                            L.d("lhsEndTime:" + lhsEndTime + "  rhsEndTime:" + rhsEndTime);
                            // Same end-time handling as the work sort: empty ends come from the
                            // current calendar, and the rhs-minus-lhs difference puts the later
                            // end first.
                            int lhsEndYear, lhsEndMonth, rhsEndYear, rhsEndMonth;
                            Calendar cal = Calendar.getInstance();
                            if (TextUtils.isEmpty(lhsEndTime)) {
                                lhsEndYear = cal.get(Calendar.YEAR);
                                lhsEndMonth = cal.get(Calendar.MONTH);
                            } else {
                                lhsEndYear = StringUtil.getYear(lhsEndTime);
                                lhsEndMonth = StringUtil.getMonth(lhsEndTime) + 1;
                            }
                            if (TextUtils.isEmpty(rhsEndTime)) {
                                rhsEndYear = cal.get(Calendar.YEAR);
                                rhsEndMonth = cal.get(Calendar.MONTH);
                            } else {
                                rhsEndYear = StringUtil.getYear(rhsEndTime);
                                rhsEndMonth = StringUtil.getMonth(rhsEndTime) + 1;
                            }
                            //同年则比较月份差，不同年直接比较年份差
                            return lhsEndYear == rhsEndYear ? rhsEndMonth - lhsEndMonth : rhsEndYear - lhsEndYear;
                        }
                    }
                }
            });
        }
    }

    /**
     * 项目经验排序规则, the same as for works and educations: the later start first, then the
     * later end first, a missing end counting as now.
     */
    public static void sortProjects(ArrayList<Project> list) {
        // Null and single-entry lists are left as they are.
        if (list != null && list.size() > 1) {
            Collections.sort(list, new Comparator<Project>() {

                @Override
                public int compare(Project lhs, Project rhs) {
                    // Each time becomes a month count, year times 12 plus month, so one
                    // subtraction orders both year and month. For example, 2015 month 3 is 24183
                    // and 2014 month 11 is 24179, so rhs minus lhs is -4 and the 2015 entry comes
                    // first.
                    int start = months(rhs.getStart_time()) - months(lhs.getStart_time());
                    // Equal starts fall back to the same subtraction on end times.
                    return start != 0 ? start : months(rhs.getEnd_time()) - months(lhs.getEnd_time());
                }

                private int months(String time) {
                    // Unlike the work and education sorts, an empty start time is also taken as
                    // now, not only an empty end.
                    if (TextUtils.isEmpty(time)) {
                        Calendar cal = Calendar.getInstance();
                        return cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) + 1;
                    }
                    return StringUtil.getYear(time) * 12 + StringUtil.getMonth(time);
                }
            });
        }
    }

    /**
     * The expected-salary choices of the resume (R.array.salary_arr).
     */
    public static List<String> getDefaultSalaryList() {
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove items.
        return Arrays.asList(C.get().getResources().getStringArray(R.array.salary_arr));
    }
}
