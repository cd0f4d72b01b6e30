/*
 * Parses config and login responses with JsonParser.fromJson and checks how JSON keys reach
 * fields. Keys may differ from field names, and err_no is kept both as a number and as text. A
 * single "results" key fills different fields depending on whether its value is a string or an
 * object.
 */
package com.obrodor.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrodor.beans.LoginBean;
import com.obrodor.beans.ThirdConfigBean;
import com.obrodor.modules.config.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void jsonKeyNamesTheKeyAndErrNoStringKeepsTheCodeAsText() {
        // Keys such as "cms_category" and "51job" land in fields with other names (categoryList,
        // wuyiJob), and the numeric err_no 0 also appears as the string "0" in errNoString.
        ConfigBean bean = JsonParser.fromJson("{\"err_no\":0,\"results\":{\"android_auditing_version\":\"2.0\","
                + "\"cms_category\":[{\"id\":\"7\",\"name\":\"求职\"}],\"import_resume\":{\"51job\":\"1\",\"liepin\":\"0\"},"
                + "\"filter\":{\"filter_monthly\":[{\"id\":\"5_10\",\"title\":\"5k-10k\",\"min\":\"5\"}]}}}", ConfigBean.class);
        assertEquals("0", bean.errNoString);
        assertEquals("2.0", bean.results.auditingVersion);
        assertEquals("求职", bean.results.categoryList.get(0).getName());
        assertEquals("1 0", bean.results.resumeImportConfig.wuyiJob + " " + bean.results.resumeImportConfig.liepin);
        assertEquals("5", bean.results.filters.salary.get(0).min);

        // A quoted err_no still fills ConfigBean's int field err_no with 100073, while errNoString
        // keeps the text.
        ConfigBean failed = JsonParser.fromJson("{\"err_no\":\"100073\",\"err_msg\":\"x\"}", ConfigBean.class);
        assertEquals(100073, failed.err_no);
        assertEquals("100073", failed.errNoString);
    }

    @Test
    public void fieldAliasNamesTheKeyAndFieldsSharingOneTakeTheValueThatFitsThem() {
        ThirdConfigBean config = JsonParser.fromJson("{\"err_no\":\"0\",\"results\":{\"cities_version\":\"3\","
                + "\"import_resume\":{\"51job\":\"1\",\"zhaopin\":\"0\"}}}", ThirdConfigBean.class);
        // "51job" fills getWuyijob here as well; "zhaopin" is present in the input but nothing
        // reads it back.
        assertEquals("1", config.getResults().getImport_resume().getWuyijob());
        assertEquals("3", config.getResults().getCities_version());

        // "results" is the user id after a login, or an object when a captcha is asked for
        LoginBean uid = JsonParser.fromJson("{\"err_no\":\"0\",\"results\":\"10001\"}", LoginBean.class);
        // A string "results" fills only the uid field and leaves getResults null; an object value
        // does the reverse, as the captcha case shows.
        assertEquals("10001", uid.getUidResults());
        assertNull(uid.getResults());
        LoginBean captcha = JsonParser.fromJson("{\"err_no\":\"1\",\"results\":{\"captcha\":true}}", LoginBean.class);
        assertTrue(captcha.getResults().isCaptcha());
        assertNull(captcha.getUidResults());
        // LoginBean's err_no is compared as a string, unlike the int err_no of ConfigBean.
        assertEquals("1", captcha.err_no);
    }
}
