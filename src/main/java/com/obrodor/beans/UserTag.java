/*
 * A Serializable tag that holds only a name, which a setter can change.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * A tag the user describes himself with, from the pool or typed in.
 */
public class UserTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
