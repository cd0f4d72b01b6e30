/*
 * Holds a description, name lists and PromotionTimeTopNames entries, which sort by title_id
 * ascending.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class PromotionTimeResults {

	public String desc;
	public List<String> hit_names;
	public List<String> color_name;
	public List<PromotionTimeTopNames> top_names;

}
