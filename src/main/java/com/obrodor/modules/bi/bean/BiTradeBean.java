package com.obrodor.modules.bi.bean;

import com.obrodor.base.BaseResultBean;

/**
 * Reply wrapper for trade info, with the payload in results.
 */
public class BiTradeBean extends BaseResultBean {
    public BiTradeResult results;
}
