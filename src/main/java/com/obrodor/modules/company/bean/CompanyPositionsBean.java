package com.obrodor.modules.company.bean;

import com.obrodor.base.BaseBean;

/**
 * Reply type that adds no fields to BaseBean.
 */
public class CompanyPositionsBean extends BaseBean {
}
