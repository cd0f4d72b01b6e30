/*
 * Serializable holder of a tid and a name, with a fixed serialVersionUID.
 */
package com.obrodor.modules.recommend.bean;

import java.io.Serializable;

public class Industry implements Serializable {
    private static final long serialVersionUID = -391500865037984665L;
    public String tid;
    public String name;
}
