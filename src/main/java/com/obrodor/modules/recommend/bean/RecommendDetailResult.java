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
}
