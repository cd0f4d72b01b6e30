/*
 * The whole tree, results → user → pwd, is Serializable, because ObjectOutputStream needs every
 * nested object in the graph to be serializable before the card can be cached.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * The account card as it is cached: its user carries whether a password has been set.
 */
public class CardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results implements Serializable {

        private static final long serialVersionUID = 1L;

        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A Java boolean, so it is false until parsing or setPwd sets it.
         */
        private boolean pwd;

        public boolean isPwd() {
            return pwd;
        }

        public void setPwd(boolean pwd) {
            this.pwd = pwd;
        }
    }
}
