/*
 * Checks how RequestFactory turns a SearchParams into the form body of the position search
 * request. The body is decoded back into a map, with the position[...] wrapper stripped from each
 * key, and compared as a whole with the expected conditions. The factory's own arguments supply
 * the page size, start, updated_sequence and sort entries, and the sort value is sent as given.
 */
package com.obrodor.modules.search.bean;

import static org.junit.Assert.assertEquals;

import com.obrodor.LocalBackend;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchParamsTest {

    @Test
    public void searchParamsBecomePositionConditions() throws Exception {
        // the server setting is read once a run: the stand-in must be up before the request is built
        String server = LocalBackend.server().url();
        SearchParams p = new SearchParams();
        p.keyword = "java 工程师";
        p.location = "2";
        p.excludeIds = "1001";
        p.salaryLower = "15";
        p.salaryUpper = "20";
        p.functionTag = "101";
        // The two null fields follow different rules: corp_industry_tag is sent empty, while
        // kw_deletion falls back to 0.
        p.corpIndustryTag = null;
        p.corpId = "201";
        p.kwDeletion = null;
        // Neither of these sequences reaches the body; updated_sequence is taken from the factory
        // argument "123_" instead.
        p.updateSequnce = "999";
        p.filterSequence = "888_";
        p.topkaAttr = "10000-";
        p.avginduty = "5-";
        p.rankTagttr = "3";
        GsonRequest<SearchPositionBean> request = RequestFactory.getSearchPositionRequest(null, null, 20, 40, "123_", "id_desc", p);
        assertEquals(server + "/positions/search?app=career&format=json", request.getUrl());

        Map<String, String> sent = new HashMap<>();
        for (String pair : new String(request.getBody(), "UTF-8").split("&")) {
            // A limit of -1 keeps an empty value such as corp_industry_tag= as an empty string
            // instead of dropping it.
            String[] kv = pair.split("=", -1);
            // The regex strips a leading "position[" and a trailing "]", so wrapped and plain keys
            // such as pagesize end up in the same form.
            sent.put(URLDecoder.decode(kv[0], "UTF-8").replaceAll("^position\\[|\\]$", ""), URLDecoder.decode(kv[1], "UTF-8"));
        }
        Map<String, String> want = new HashMap<>();
        String[] kv = { "pagesize", "20", "start", "40", "keyword", "java 工程师", "location", "2", "id_not", "1001",
                "salary_lower", "15", "salary_upper", "20", "function_tag", "101", "corp_industry_tag", "", "corp_id", "201",
                "kw_deletion", "0", "updated_sequence", "123_", "sort", "id_desc", "topka_attr", "10000-", "avginduty", "5-",
                "rank_tag_attr", "3", "bundle", "basic" };
        for (int i = 0; i < kv.length; i += 2) {
            want.put(kv[i], kv[i + 1]);
        }
        // Comparing the whole maps also fails on any extra field, such as one sent for
        // filterSequence or rankTagttr under another name.
        assertEquals(want, sent);
    }
}
