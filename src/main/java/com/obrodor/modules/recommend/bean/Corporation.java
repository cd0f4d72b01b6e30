/*
 * Data holder for a company: logo, profile fields, tag list and related position ids.
 */
package com.obrodor.modules.recommend.bean;

import java.util.List;

public class Corporation {
	public String id;
	public String name;
	public String logo;
	public String industry;
	public String nature;
	public String scale;
	public String description;
	public List<CorporationTags> tags;
	public String corporation_id;
	public List<String> position_ids;

}
