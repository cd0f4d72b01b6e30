/*
 * Response wrapper extending BaseBean whose results field carries a SchemeTokenResult.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.base.BaseBean;

public class SchemeTokenResultBean extends BaseBean {
    public SchemeTokenResult results;
}
