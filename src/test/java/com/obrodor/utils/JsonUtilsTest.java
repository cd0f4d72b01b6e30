/*
 * Checks that JsonUtils.toParams maps a Project to exactly its five set JSON fields, keeping empty
 * strings as empty values; the TreeMap sorts keys so the expected text is fixed.
 */
package com.obrodor.utils;

import static org.junit.Assert.assertEquals;

import com.obrodor.beans.Project;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void projectParamsAreItsJsonFieldsWithoutNulls() {
        Project p = new Project();
        p.setId("");
        p.setName("招聘系统");
        p.setStart_time("2014年3月");
        p.setEnd_time("");
        p.setSo_far("Y");
        Map<String, String> params = JsonUtils.toParams(p);
        assertEquals("{end_time=, id=, name=招聘系统, so_far=Y, start_time=2014年3月}", new TreeMap<>(params).toString());
    }
}
