package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * Answer of login and register: results holds the user id.
 */
public class LoginOrRegisterBean extends BaseStringBean {

    private String results;

    public String getResults() {
        return results;
    }
}
