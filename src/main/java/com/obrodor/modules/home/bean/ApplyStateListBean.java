/*
 * Holds a list of ApplyStateItem, an integer num and a string-to-string status map, on top of the
 * shared result fields.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.base.BaseResultBean;

import java.util.List;
import java.util.Map;

public class ApplyStateListBean extends BaseResultBean {

    public List<ApplyStateItem> results;
    public int num;
    public Map<String, String> status;
}
