/*
 * Holds hit and no-hit titles, descriptions and color names, two BiTopName lists, a type and a
 * count kept as text.
 */
package com.obrodor.modules.bi.bean;

import java.util.List;

public class ConnectionBiResult {

	public String hit_title;
	public String hit_desc;
	public String no_hit_title;
	public String no_hit_desc;
	public List<String> hit_color_name;
	public List<String> no_hit_color_name;
	public List<BiTopName> top_names;
	public List<BiTopName> top_names_percent;
	public String type;
	public String all_num;

}
