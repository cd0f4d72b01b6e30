/*
 * Result bean that adds nothing; only BaseResultBean's fields apply.
 */
package com.obrodor.modules.search.bean;

import com.obrodor.base.BaseResultBean;

public class SendCVResultBean extends BaseResultBean{
}
