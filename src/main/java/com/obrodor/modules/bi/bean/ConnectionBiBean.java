/*
 * Wraps a ConnectionBiResult payload in a BaseBean subclass as its results field.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseBean;

public class ConnectionBiBean extends BaseBean {

	public ConnectionBiResult results;

}
