/*
 * Plain Serializable holder of the card fields as the server sends them, kept as strings.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * The user's profile card: avatar URL, phone, and which resume parts are filled ("1" or "0").
 */
public class Card implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only field with a setter, so code can replace the avatar URL after parsing.
     */
    private String profile;
    private String phone;
    private String is_basic;
    private String is_work;
    private String is_education;

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPhone() {
        return phone;
    }

    public String getIs_basic() {
        return is_basic;
    }

    public String getIs_work() {
        return is_work;
    }

    public String getIs_education() {
        return is_education;
    }
}
