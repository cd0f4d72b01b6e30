/*
 * Adds Java serialization and a text copy of the error code, errNoString, to BaseResultBean's
 * numeric err_no.
 */
package com.obrodor.base;

import java.io.Serializable;

/**
 * The envelope with a numeric code that also keeps the code as text, as the answer gave it.
 */
public class BaseBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String errNoString;
}
