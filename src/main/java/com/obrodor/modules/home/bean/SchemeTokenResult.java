/*
 * Serializable holder for a single information item of type DiscoveryInfoListItemBean, kept in the
 * information field.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.beans.DiscoveryInfoListBean;

import java.io.Serializable;

public class SchemeTokenResult implements Serializable {
	private static final long serialVersionUID = -2861200769074345396L;
	public DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean information;
}
