/*
 * Holds remote configuration: its reply beans, its static cache manager, and filter options that
 * fall back to a bundled asset and sort by id.
 */
package com.obrodor.modules.config;

import com.obrodor.base.BaseBean;

/**
 * Reply wrapper whose results hold the configuration parsed from the server.
 */
public class ConfigBean extends BaseBean {
    public ConfigResults results;
}
