/*
 * Answer of the edit screen's load, under BaseStringBean's envelope; the User sits under results.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * The basic information of the resume, for editing.
 */
public class UsersEditBean extends BaseStringBean {

    private UsersEditResults results;

    public UsersEditResults getResults() {
        return results;
    }

    public static class UsersEditResults {

        private User user;

        public User getUser() {
            return user;
        }
    }
}
