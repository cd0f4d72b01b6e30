/*
 * Serializable single-name holder used in the workplace lists of Position and ApplyStateItem.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;

public class Workplace implements Serializable{

    private static final long serialVersionUID = -4757548139560453966L;

    public String name;
}
