/*
 * Turns epoch-second strings or patterned date texts into relative labels or yyyy-MM-dd dates. It
 * also builds the update sequence for the publish-time filter and derives an age from a birth
 * date. All relative labels go through the private caculateTime(long), which measures the gap from
 * the current clock in seconds.
 */
package com.obrodor.utils;

import android.text.TextUtils;

import com.obrodor.R;
import com.obrodor.lib.C;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them (epoch seconds) and as the lists show them.
 */
public class TimeUtils {

    /**
     * Lengths in seconds, matching the epoch-second times the server sends.
     */
    private static final long MINUTE = 60, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** The days each row of R.array.pub_time_list covers; row 0 is no limit. */
    private static final int[] PUB_TIME_DAYS = { 0, 1, 3, 7, 30 };

    public static int getThisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * How long ago an epoch-seconds time was: 刚刚, n分钟前, n小时前, n天前, or the date after a month.
     */
    public static String caculateTime(String epochSeconds) {
        if (!Utils.isNumeric(epochSeconds)) {
            return "";
        }
        return caculateTime(Long.parseLong(epochSeconds));
    }

    /** How long ago a time written in the given pattern was. */
    public static String caculateTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return caculateTime(date.getTime() / 1000);
        } catch (ParseException e) {
            // A text the pattern cannot parse is shown unchanged.
            return time;
        }
    }

    private static String caculateTime(long seconds) {
        // A time in the future gives a negative gap and so reads as just now.
        long gap = System.currentTimeMillis() / 1000 - seconds;
        if (gap < MINUTE) {
            return C.get().getString(R.string.just_now);
        } else if (gap < HOUR) {
            return C.get().getString(R.string.minute_ago, gap / MINUTE);
        } else if (gap < DAY) {
            // Counts are whole units rounded down: a gap of 7199 seconds gives 1 hour.
            return C.get().getString(R.string.hour_ago, gap / HOUR);
        } else if (gap < 30 * DAY) {
            return C.get().getString(R.string.day_ago, gap / DAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * The update sequence of the publish-time filter row: "" for no limit, else "X_", positions
     * updated after X (epoch seconds).
     */
    public static String getUpdateSequence(int pubTimeIndex) {
        if (pubTimeIndex <= 0 || pubTimeIndex >= PUB_TIME_DAYS.length) {
            return "";
        }
        // Index 3 covers 7 days, giving the current seconds minus 604800 followed by an
        // underscore; indexes outside the table mean no limit.
        return (System.currentTimeMillis() / 1000 - PUB_TIME_DAYS[pubTimeIndex] * DAY) + "_";
    }

    /** The age of a birth date text such as 1990年5月3日, "" when it holds no year. */
    public static String transformBirthToAge(String birth) {
        int year = StringUtil.getYear(birth);
        if (year == 0) {
            return "";
        }
        // Only the years are subtracted, so the age ignores whether the birthday has passed this
        // year.
        return C.get().getString(R.string.age, getThisYear() - year);
    }

    /** The date (yyyy-MM-dd) of an epoch-seconds time; other text as it is. */
    public static String formatTime(String epochSeconds) {
        if (!Utils.isNumeric(epochSeconds)) {
            // Non-numeric text, null included, is returned as it is.
            return epochSeconds;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    public static Date parseDate(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    /** How far apart the two times are, in milliseconds. */
    public static long getTimeGap(Date date, Date other) {
        // The result is absolute, so the argument order does not matter.
        return Math.abs(date.getTime() - other.getTime());
    }
}
