package com.obrodor.modules.search.bean;

import com.obrodor.modules.home.bean.Position;

import java.util.List;

/**
 * One page of positions; num is a count reported by the server, not necessarily the size of
 * results.
 */
public class SearchPositionResults {
	public List<Position> results;
	public int num;
	/**
	 * The page of a company's positions: its positions and their count.
	 */
	public SearchPositionList list;
	
}
