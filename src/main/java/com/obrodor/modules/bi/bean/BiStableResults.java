package com.obrodor.modules.bi.bean;

public class BiStableResults {
	/**
	 * Both scores are strings, parsed only where they are used.
	 */
	public String company_score;
	public String my_score;
}
