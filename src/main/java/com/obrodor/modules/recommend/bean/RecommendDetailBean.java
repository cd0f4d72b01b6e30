/*
 * Response wrapper; the delegate reads err_no and these results from it.
 */
package com.obrodor.modules.recommend.bean;

import com.obrodor.base.BaseResultBean;

public class RecommendDetailBean extends BaseResultBean {

	public RecommendDetailResult results;
}
