package com.obrodor.modules.config;

import com.obrodor.base.BaseBean;

/**
 * Reply wrapper for the position keyword lists.
 */
public class PositionKwBean extends BaseBean {

    public PositionKwResult results;

}
