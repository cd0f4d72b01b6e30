/*
 * Groups one BiStatus, with its has_data and is_hit ints, for each of major, schools, corporations
 * and trades.
 */
package com.obrodor.modules.bi.bean;

public class BiStatusResult {
	
	public BiStatus major;
	public BiStatus schools;
	public BiStatus corporations;
	public BiStatus trades;
}
