/*
 * Parses date texts written as a four-digit year followed by month and day numbers, with any
 * non-digits between them. It also maps between server codes and display labels for gender,
 * degree, salary, current status and cities. Most lookups pair a code with a label by its position
 * in a string-array resource, so those arrays and the code tables here must stay in the same
 * order. Unknown codes or labels give an empty string rather than null. Strings come from the
 * application context through C.get() or from the Context passed in.
 */
package com.obrodor.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.modules.location.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: dates written as "2015年3月[9日]", and the codes the server keeps for gender,
 * degree, expected salary, current status and cities turned into the labels shown, and back.
 */
public class StringUtil {

    /** Gender codes, in the order male, female. */
    private static final String GENDER_MALE = "M", GENDER_FEMALE = "F";

    /** The degree codes of Constants.DegreeCode in the order of R.array.degree_arr. */
    private static final int[] DEGREE_CODES = { Constants.DegreeCode.degreeLevel_Postdoctoral,
            Constants.DegreeCode.degreeLevel_Doctor, Constants.DegreeCode.degreeLevel_EMBA,
            Constants.DegreeCode.degreeLevel_MBA, Constants.DegreeCode.degreeLevel_MPA,
            Constants.DegreeCode.degreeLevel_Master, Constants.DegreeCode.degreeLevel_Undergraduate,
            Constants.DegreeCode.degreeLevel_ZSB, Constants.DegreeCode.degreeLevel_College,
            Constants.DegreeCode.degreeLevel_ZZ, Constants.DegreeCode.degreeLevel_ZJ,
            Constants.DegreeCode.degreeLevel_ZG, Constants.DegreeCode.degreeLevel_GZ,
            Constants.DegreeCode.degreeLevel_Other };

    /**
     * Id stored for the "no limit" choice among expected cities; convertCityIdsToCity turns it
     * back into the built city.
     */
    private static final String CITY_NO_LIMIT_ID = "0";

    /**
     * Returns the first capture group of the first match as an int, and 0 for null text or no
     * match; every date getter builds on this, so 0 means that part is missing.
     */
    private static int find(String text, String regex) {
        if (text != null) {
            Matcher m = Pattern.compile(regex).matcher(text);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return 0;
    }

    /** The year of a date text, 0 when it holds none (for example 至今). */
    public static int getYear(String date) {
        return find(date, "(\\d{4})");
    }

    public static int getMonth(String date) {
        // The month is the first one or two digits after the year and a run of non-digits:
        // "2015年3月9日" and "2015-03" both give 3.
        return find(date, "\\d{4}\\D+(\\d{1,2})");
    }

    public static int getDay(String date) {
        // The day is the third number: "2015年3月9日" gives 9, while "2015年3月" gives 0.
        return find(date, "\\d{4}\\D+\\d{1,2}\\D+(\\d{1,2})");
    }

    /**
     * Millis of the first day of the month a date text names; the current time for a text that
     * names none, such as 至今.
     */
    public static long convertStringToLongTime(String date) {
        if (getYear(date) == 0) {
            return System.currentTimeMillis();
        }
        return convertStringToLongTime2(date);
    }

    /** Millis of the first day of the month a date text names. */
    public static long convertStringToLongTime2(String date) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day, so the result is local midnight; Calendar months
        // start at 0, hence the minus one.
        cal.clear();
        cal.set(getYear(date), getMonth(date) - 1, 1);
        return cal.getTimeInMillis();
    }

    /** Whether the start month lies after the end month; an end without a date (至今) never does. */
    public static boolean isStartAfterEndTime(String start, String end) {
        if (getYear(end) == 0) {
            return false;
        }
        // Compares months counted from year 0: a start of 2015年3月 is 24183 and an end of 2014年12月
        // is 24180, so the start is after; days are ignored.
        return getYear(start) * 12 + getMonth(start) > getYear(end) * 12 + getMonth(end);
    }

    public static String putStartAndEndTimeTogether(String start, String end) {
        // An empty or null end reads as the so_far string, and a null start as nothing.
        if (TextUtils.isEmpty(end)) {
            end = C.get().getString(R.string.so_far);
        }
        return (start == null ? "" : start) + " - " + end;
    }

    /** Full-width brackets become half-width ones, which take less room in a list row. */
    public static String replaceBrackets(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('（', '(').replace('）', ')');
    }

    /**
     * The string resource formatted with the argument, the argument shown in the highlight colour.
     */
    public static CharSequence getHighLightString(int resId, String arg) {
        String text = C.get().getString(resId, arg);
        SpannableString span = new SpannableString(text);
        // Only the first occurrence of arg is coloured; a null or empty arg leaves the text plain.
        int start = arg == null ? -1 : text.indexOf(arg);
        if (start >= 0 && arg.length() > 0) {
            span.setSpan(new ForegroundColorSpan(C.get().getResources().getColor(R.color.main_orange)),
                    start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static String transformGenderToSex(Context context, String gender) {
        // A null or unknown code, checked with the constant first, gives an empty string.
        if (GENDER_MALE.equals(gender)) {
            return context.getString(R.string.male);
        } else if (GENDER_FEMALE.equals(gender)) {
            return context.getString(R.string.female);
        }
        return "";
    }

    public static String transformSexToGender(Context context, String sex) {
        // The inverse of transformGenderToSex; a label matching neither localized string gives an
        // empty code.
        if (context.getString(R.string.male).equals(sex)) {
            return GENDER_MALE;
        } else if (context.getString(R.string.female).equals(sex)) {
            return GENDER_FEMALE;
        }
        return "";
    }

    /** The label of a degree code, "" for an unknown one. */
    public static String convertDegreeCode2Str(String code) {
        String[] labels = C.get().getResources().getStringArray(R.array.degree_arr);
        // The index into DEGREE_CODES is used directly on labels, so degree_arr needs at least as
        // many entries, in the same order.
        for (int i = 0; i < DEGREE_CODES.length; i++) {
            if (String.valueOf(DEGREE_CODES[i]).equals(code)) {
                return labels[i];
            }
        }
        return "";
    }

    /** The code of a degree label, "" for an unknown one. */
    public static String convertDegreeStr2Code(String label) {
        // indexOf needs an exact label match; position i then picks the code from DEGREE_CODES.
        int i = Arrays.asList(C.get().getResources().getStringArray(R.array.degree_arr)).indexOf(label);
        return i < 0 ? "" : String.valueOf(DEGREE_CODES[i]);
    }

    /**
     * The bounds of an expected-salary label of R.array.salary_arr, in thousands: "5k-8k" gives
     * [5, 8], "3k以下" [0, 3] and "30k以上" [30, ""].
     */
    public static List<String> convertSalaryStr2FromTo(Context context, String label) {
        List<String> ret = new ArrayList<String>();
        // Collects every run of digits in the label, in order.
        Matcher m = Pattern.compile("(\\d+)").matcher(label);
        List<String> nums = new ArrayList<String>();
        while (m.find()) {
            nums.add(m.group(1));
        }
        // Two numbers form a range. A single number is either the upper bound of the first, lowest
        // label or the lower bound of an open top. A label without digits gives an empty list.
        if (nums.size() == 2) {
            ret.add(nums.get(0));
            ret.add(nums.get(1));
        } else if (nums.size() == 1) {
            String[] labels = context.getResources().getStringArray(R.array.salary_arr);
            // Whether a label is the lowest is decided by equality with the first array entry, not
            // by its wording.
            boolean lowest = label.equals(labels[0]);
            ret.add(lowest ? "0" : nums.get(0));
            ret.add(lowest ? nums.get(0) : "");
        }
        return ret;
    }

    /** The label of R.array.salary_arr whose bounds are from and to, "" when none matches. */
    public static String getExpectSalaryStr(Context context, String from, String to) {
        // Reverse lookup that parses every label, with null bounds treated as empty: from "30"
        // with a null to matches the open-ended top label, and labels giving fewer than two bounds
        // never match.
        for (String label : context.getResources().getStringArray(R.array.salary_arr)) {
            List<String> bounds = convertSalaryStr2FromTo(context, label);
            if (bounds.size() == 2 && bounds.get(0).equals(from == null ? "" : from)
                    && bounds.get(1).equals(to == null ? "" : to)) {
                return label;
            }
        }
        return "";
    }

    /** The label of a current-status code (Constants.CURRENT_STATUS_*), "" for an unknown one. */
    public static String getCurrentStatusStr(Context context, String code) {
        String[] labels = context.getResources().getStringArray(R.array.current_status_arr);
        // Codes are 1-based: "1" maps to labels[0]; "0", a code Utils.isNumeric rejects, or one
        // beyond the array gives an empty string.
        int i = Utils.isNumeric(code) ? Integer.parseInt(code) - 1 : -1;
        return i >= 0 && i < labels.length ? labels[i] : "";
    }

    public static String convertCurrentStatusStrToCode(Context context, String label) {
        // The inverse of getCurrentStatusStr: the array position plus one.
        int i = Arrays.asList(context.getResources().getStringArray(R.array.current_status_arr)).indexOf(label);
        return i < 0 ? "" : String.valueOf(i + 1);
    }

    /** The city that stands for "no limit" in a list of expected cities. */
    public static City createNoLimitAsCity(Context context) {
        City city = new City();
        city.id = CITY_NO_LIMIT_ID;
        city.name = context.getString(R.string.city_no_limit);
        city.initials = "";
        return city;
    }

    /** The cities of comma-separated ids, looked up in the city lists by initial. */
    public static ArrayList<City> convertCityIdsToCity(Context context, String ids, Map<String, List<City>> cities) {
        ArrayList<City> ret = new ArrayList<City>();
        // Null or empty ids give an empty, non-null list.
        if (TextUtils.isEmpty(ids)) {
            return ret;
        }
        // Ids are matched exactly as split, with no trimming, and the results keep the order of
        // the ids.
        for (String id : ids.split(",")) {
            if (CITY_NO_LIMIT_ID.equals(id)) {
                // Added on every occurrence of "0", without the duplicate check the other cities
                // get.
                ret.add(createNoLimitAsCity(context));
                continue;
            }
            // Without a city map, only no-limit entries can be returned.
            if (cities == null) {
                continue;
            }
            for (List<City> list : cities.values()) {
                for (City city : list) {
                    // Every list is scanned because the id does not say which initial holds it;
                    // contains, using City's equality, keeps a city found twice from being added
                    // again.
                    if (id.equals(city.id) && !ret.contains(city)) {
                        ret.add(city);
                    }
                }
            }
        }
        return ret;
    }

    /** The city name without its trailing 市. */
    public static String splitCityAtEnd(Context context, String name) {
        String suffix = context.getString(R.string.city_suffix);
        // Only a trailing city_suffix is cut off, and a null name comes back as null.
        if (name != null && name.endsWith(suffix)) {
            return name.substring(0, name.length() - suffix.length());
        }
        return name;
    }
}
