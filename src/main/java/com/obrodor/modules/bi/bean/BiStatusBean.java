/*
 * Response holder whose results field carries the per-category data and hit flags.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

public class BiStatusBean extends BaseResultBean {
    public BiStatusResult results;
}
