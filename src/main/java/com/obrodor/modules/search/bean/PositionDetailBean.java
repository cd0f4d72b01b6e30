/*
 * Result bean pairing a PositionDetailResult payload with a string success field.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.base.BaseResultBean;

public class PositionDetailBean extends BaseResultBean{
	public PositionDetailResult results;
	public String success;
}
