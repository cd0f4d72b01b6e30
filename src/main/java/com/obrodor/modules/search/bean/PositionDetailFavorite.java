/*
 * Holds an id and an is_favorite flag, both as strings.
 */
package com.obrodor.modules.search.bean;

public 	class	PositionDetailFavorite{
	public String	id;
	public String	is_favorite;
}
