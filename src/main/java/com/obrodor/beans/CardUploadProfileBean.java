/*
 * Adds one id field to BaseStringBean's envelope, which carries its error code as text.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

/**
 * Answer of the avatar upload: id holds the URL of the stored image.
 */
public class CardUploadProfileBean extends BaseStringBean {

    private String id;

    public String getId() {
        return id;
    }
}
