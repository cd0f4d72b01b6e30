/*
 * Response holder whose results field carries the school name matches and the ranked names.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

/**
 * Bi - 学校信息
 *
 */
public class BiSchoolsBean extends BaseResultBean {
    public BiSchoolResult results;
}
