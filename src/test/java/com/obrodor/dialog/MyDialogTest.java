/*
 * Checks MyDialog's date pickers. The year-month picker opens on the date in its TextView, takes
 * its bound from the other date passed in, and writes the chosen year and month back as text. The
 * full picker writes year, month and day. Each pick sets the latest DatePickerDialog's date, taps
 * OK and idles the main looper so the listener has run before the text is read.
 */
package com.obrodor.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obrodor.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    private static DatePicker picker() {
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
    }

    /**
     * month0 is zero-based like DatePicker's month, so set(2014, 0, 20) picks January and the text
     * then reads "2014年1月", with the day dropped.
     */
    private static void set(int year, int month0, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month0, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yearMonthPickerOpensOnTheTextAndWritesYearAndMonth() {
        TextView start = new TextView(a);
        start.setText("2015年3月");
        // For a start date, the other date "2016年5月" becomes the picker's maximum, converted with
        // convertStringToLongTime.
        new MyDialog(a).showDatePickerDialogYearMonth("开始", start, "2016年5月", "time_select_start");
        assertEquals(2015, picker().getYear());
        // Month index 2 is March, so "2015年3月" opens at the written month minus one.
        assertEquals(2, picker().getMonth());
        assertEquals(StringUtil.convertStringToLongTime("2016年5月"), picker().getMaxDate());
        set(2014, 0, 20);
        assertEquals("2014年1月", start.getText().toString());

        TextView end = new TextView(a);
        end.setText("至今");
        // A text that is not a date, such as "至今", opens the picker on the current year; for an
        // end date the other date becomes the minimum, converted with convertStringToLongTime2
        // rather than convertStringToLongTime.
        new MyDialog(a).showDatePickerDialogYearMonth("结束", end, "2014年1月", "time_select_end");
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker().getYear());
        assertEquals(StringUtil.convertStringToLongTime2("2014年1月"), picker().getMinDate());
        set(2016, 11, 1);
        // Month index 11 is written as 12.
        assertEquals("2016年12月", end.getText().toString());

        TextView birth = new TextView(a);
        new MyDialog(a).showDatePickerDialogFull("生日", birth);
        set(1990, 4, 9);
        // The full picker also writes the day: May 9 is month index 4 and comes out as
        // "1990年5月9日".
        assertEquals("1990年5月9日", birth.getText().toString());
    }
}
