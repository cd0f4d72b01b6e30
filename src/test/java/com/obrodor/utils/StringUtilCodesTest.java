/*
 * Checks StringUtil's two-way conversions between the codes the server uses and the Chinese labels
 * shown, for gender, degree, expected salary and job-hunting status, with labels taken from the
 * app's resources through Robolectric's application.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilCodesTest {

    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void genderAndDegreeCodesAndLabels() {
        assertEquals("男", StringUtil.transformGenderToSex(c, "M"));
        assertEquals("女", StringUtil.transformGenderToSex(c, "F"));
        // Null and unknown inputs give an empty string rather than a label or a code, in both
        // directions.
        assertEquals("", StringUtil.transformGenderToSex(c, null));
        assertEquals("F", StringUtil.transformSexToGender(c, "女"));
        assertEquals("", StringUtil.transformSexToGender(c, "性别"));

        assertEquals("本科", StringUtil.convertDegreeCode2Str("1"));
        // Degree codes are not consecutive: 1 and 89 both give labels, while an unknown code such
        // as 3000 gives an empty string.
        assertEquals("高中", StringUtil.convertDegreeCode2Str("89"));
        assertEquals("", StringUtil.convertDegreeCode2Str("3000"));
        // Every label in the degree_arr resource must survive label to code to label unchanged, so
        // a label added to that array needs a code in StringUtil.
        for (String label : c.getResources().getStringArray(com.obrodor.R.array.degree_arr)) {
            assertEquals(label, StringUtil.convertDegreeCode2Str(StringUtil.convertDegreeStr2Code(label)));
        }
        assertEquals("", StringUtil.convertDegreeStr2Code(""));
    }

    @Test
    public void salaryBoundsAndStatusCodes() {
        // A salary label splits into lower and upper bounds in thousands: under 3k gives 0 and 3,
        // and the open-ended 30k-and-up gives an empty upper bound; getExpectSalaryStr reverses
        // this, treating a null upper bound as open.
        assertEquals(Arrays.asList("5", "8"), StringUtil.convertSalaryStr2FromTo(c, "5k-8k"));
        assertEquals(Arrays.asList("0", "3"), StringUtil.convertSalaryStr2FromTo(c, "3k以下"));
        assertEquals(Arrays.asList("30", ""), StringUtil.convertSalaryStr2FromTo(c, "30k以上"));
        assertEquals("3k以下", StringUtil.getExpectSalaryStr(c, "0", "3"));
        assertEquals("30k以上", StringUtil.getExpectSalaryStr(c, "30", null));
        assertEquals("10k-15k", StringUtil.getExpectSalaryStr(c, "10", "15"));
        assertEquals("", StringUtil.getExpectSalaryStr(c, "", ""));

        // Status codes 1 and 4 give labels, while 5 and null give empty; going back, an unlisted
        // label gives an empty code.
        assertEquals("已离职", StringUtil.getCurrentStatusStr(c, "1"));
        assertEquals("在职，暂不考虑", StringUtil.getCurrentStatusStr(c, "4"));
        assertEquals("", StringUtil.getCurrentStatusStr(c, "5"));
        assertEquals("", StringUtil.getCurrentStatusStr(c, null));
        assertEquals("3", StringUtil.convertCurrentStatusStrToCode(c, "在职，急寻新工作"));
        assertEquals("", StringUtil.convertCurrentStatusStrToCode(c, "其他"));
    }
}
