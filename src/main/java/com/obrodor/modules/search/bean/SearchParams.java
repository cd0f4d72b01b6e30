/*
 * Serializable set of search filters in which every field starts as an empty string, so an unset
 * filter reads as "" and never null. SearchHistoryAdapter rebuilds one from a saved history row.
 */
package com.obrodor.modules.search.bean;

import java.io.Serializable;

public class SearchParams implements Serializable{

	/**
	 * Keep this fixed so serialized instances stay compatible with this class.
	 */
	private static final long serialVersionUID = -4644958052152590485L;
	
	public String keyword = "";
	public String workplace = "";
	public String location = "";
	public String excludeIds = "";
	public String salaryLower = "";
	public String salaryUpper = "";
	public String functionTag = "";
	public String corpIndustryTag = "";
	public String corpId = "";
	public String kwDeletion = "";
	public String updateSequnce = "";
	public String filterSequence = "";
	public String topkaAttr = "";
	public String avginduty = "";
	public String rankTagttr = "";
	public String timeFilter = "";
	public String name = "";
	
}
