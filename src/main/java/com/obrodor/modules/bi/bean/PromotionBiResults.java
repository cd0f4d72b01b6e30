/*
 * Holds text, name lists and PromotionTopNames entries, which sort by title_id descending.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class PromotionBiResults {

	public String title;
	public String desc;
	public List<String> hit_names;
	public List<String> color_name;
	public List<PromotionTopNames> top_names;
	public String type;

}
