/*
 * Response holder whose results field carries a match score, a star value and a win ratio.
 */
package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

public class BiMatchScoreBean extends BaseResultBean {
    public BiMatchScoreResults results;
}
