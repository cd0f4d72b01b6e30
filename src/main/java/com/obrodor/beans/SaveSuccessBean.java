/*
 * Adds the stored record's id to BaseStringBean's envelope.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * Answer of a save: id holds the id of the stored record.
 */
public class SaveSuccessBean extends BaseStringBean {

    private String id;

    public String getId() {
        return id;
    }
}
