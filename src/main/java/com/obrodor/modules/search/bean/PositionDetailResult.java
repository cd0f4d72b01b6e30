/*
 * Groups a Position with its application and favorite records in one payload.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.modules.home.bean.Position;

public class PositionDetailResult {
	public Position position;
	public PositionDetailApplication application;
	public PositionDetailFavorite favorite;
}
