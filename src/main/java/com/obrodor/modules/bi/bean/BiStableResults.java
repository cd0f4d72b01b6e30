package com.obrodor.modules.bi.bean;

public class BiStableResults {
	/**
	 * Both scores are strings, parsed only where they are used.
	 */
	public String company_score;
	public String my_score;
	/**
	 * A sentence on both, read by the career page's stability (BiPresenter).
	 */
	public String desc;
}
