/*
 * Result bean that adds one string results field to BaseResultBean.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.base.BaseResultBean;

public class FavoriteResult  extends BaseResultBean{

	public String results;
		 
}
