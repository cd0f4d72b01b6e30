/*
 * Holds text, name lists and BiTopName entries, and has no logic.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class CompetBiResults {

	public String title;
	public String desc;
	public List<String> hit_names;
	public List<String> color_name;
	public List<BiTopName> top_names;
	public String type;

}
