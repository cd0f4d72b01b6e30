/*
 * Response wrapper holding a success string, the tracing result and a string-to-string status map.
 */
package com.obrodor.modules.apply.bean;

import com.obrodor.base.BaseResultBean;

import java.util.Map;

public class ApplyTracingBean extends BaseResultBean {

    public String success;

    public ApplyTracingResult results;

    public Map<String, String> status;

}
