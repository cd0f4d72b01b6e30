/*
 * Top-level recommendation response: the shared result fields plus one RecommendResults payload.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.base.BaseResultBean;

public class RecommendBean extends BaseResultBean {
    public RecommendResults results;

}
