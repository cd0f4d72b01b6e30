/*
 * Holds a search's filters and paging values, each a String with no initializer, so any field left
 * unset stays null.
 */
package com.obrodor.modules.search.bean;

public class SearchConditions {
	public String start;
	public String pagesize;
	public String keyword;
	public String workplace;
	public String location;
	public String id_not;
	public String salary_lower;
	public String salary_upper;
	public String function_tag;
	public String corp_industry_tag;
	public String corp_id;
	public String kw_deletion;
	public String updated_sequence;
}
