/*
 * Holds one named entry, all fields as strings, ordered by title_id read as a number, largest
 * first.
 */
package com.obrodor.modules.bi.bean;

import java.math.BigDecimal;

public class PromotionTopNames implements Comparable<PromotionTopNames> {

	public String name;
	public String score;
	public String title_id;
	public String title_id_name;

	@Override
	public int compareTo(PromotionTopNames another) {
		BigDecimal current = new BigDecimal(this.title_id);
		BigDecimal anotherValue = new BigDecimal(another.title_id);
		// The operands are swapped, so "10" sorts before "9".
		return anotherValue.compareTo(current);
	}

}
