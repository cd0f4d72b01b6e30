/*
 * Response holder whose results field carries the company and personal stability scores with a
 * description.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

public class BiStableBean extends BaseResultBean {
    public BiStableResults results;
}
