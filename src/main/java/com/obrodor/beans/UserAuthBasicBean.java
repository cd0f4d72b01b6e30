/*
 * results holds plain text, not a boolean; the caller compares it with "1".
 */
package com.obrodor.beans;

import com.obrodor.base.BaseResultBean;

/**
 * Answer of the account checks; for check_name results is "1" when the name is registered.
 */
public class UserAuthBasicBean extends BaseResultBean {

    private String results;

    public String getResults() {
        return results;
    }
}
