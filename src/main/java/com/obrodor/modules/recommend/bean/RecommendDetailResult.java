package com.obrodor.modules.recommend.bean;

import com.obrodor.modules.home.bean.Position;

import java.util.List;

/**
 * Activity detail payload; type "2" is shown without the company header.
 */
public class RecommendDetailResult {

	public String type;
	public String image;
	public String desc;
	public List<Position> positions;
	public Corporation corporation;
	/**
	 * A topic: its article (content, with the image keys of content_img), the flags that show
	 * banner and name in it, its companies (type "3") and the link of type "7".
	 */
	public String name;
	public String content;
	public List<ContentImg> content_img;
	public String is_banner_show_in_content;
	public String is_name_show_in_content;
	public List<Corporation> corporations;
	public String android_url;
}
