/*
 * Wraps a CompetBiResults payload in a BaseBean subclass as its results field.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseBean;

public class CompetBiBean extends BaseBean {

	public CompetBiResults results;

}
