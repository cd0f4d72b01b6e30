/*
 * Response holder whose results field carries the company name matches and the ranked names.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

/**
 * Bi - 公司信息
 *
 */
public class BiCompanyBean extends BaseResultBean {
    public BiCompanyResult results;
}
