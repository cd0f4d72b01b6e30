/*
 * Response holder whose results field carries the major name matches and the ranked names.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

public class BiMajorBean extends BaseResultBean {
    public BiMajorResults results;
}
