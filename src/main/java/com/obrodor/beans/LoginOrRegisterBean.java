/*
 * Answer of login and register on top of BaseStringBean's envelope. Both fields sit under results.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * Answer of login and register: the account's user id and its name, the phone number.
 */
public class LoginOrRegisterBean extends BaseStringBean {

    private LoginOrRegisterResults results;

    public LoginOrRegisterResults getResults() {
        return results;
    }

    public static class LoginOrRegisterResults {

        /**
         * Stays text, like every id in these answers.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
