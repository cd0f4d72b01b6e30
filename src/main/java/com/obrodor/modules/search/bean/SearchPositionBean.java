/*
 * Result bean carrying position search results, a success string and SearchConditions.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.base.BaseResultBean;

public class SearchPositionBean extends BaseResultBean{
	public SearchPositionResults results;
	public String success;
	public SearchConditions search_conditions;
}
