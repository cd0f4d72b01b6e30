package com.obrodor.modules.company.bean;

import com.obrodor.base.BaseBean;

/**
 * Reply wrapper whose results carry the company profile and position count.
 */
public class CompanyDetailBean extends BaseBean {
    public CompanyResult results;
}
