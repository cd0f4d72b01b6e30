/*
 * Holds one named entry, all fields as strings, ordered by title_id read as a number.
 */
package com.obrodor.modules.bi.bean;

import java.math.BigDecimal;

public class PromotionTimeTopNames implements Comparable<PromotionTimeTopNames> {

	public String name;
	public String score;
	public String title_id;
	public String title_id_name;

	@Override
	public int compareTo(PromotionTimeTopNames another) {
		// Ascending, so "9" sorts before "10"; a non-numeric title_id throws
		// NumberFormatException.
		BigDecimal current = new BigDecimal(this.title_id);
		BigDecimal anotherValue = new BigDecimal(another.title_id);
		return current.compareTo(anotherValue);
	}

}
