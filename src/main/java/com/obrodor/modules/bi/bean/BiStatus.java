package com.obrodor.modules.bi.bean;

/**
 * Bi 是否有数据，是否命中
 *
 */
public class BiStatus {
	
	/**
	 * Stored as an int flag rather than a boolean.
	 */
	public int has_data;//是否有数据
	public int is_hit;//是否命中
	
}
