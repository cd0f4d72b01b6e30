/*
 * Serializable wrapper that holds only an industry name, used by CorporationInfo.
 */
package com.obrodor.modules.home.bean;

import java.io.Serializable;

public class Industry implements Serializable {
	private static final long serialVersionUID = -2962419979119151488L;
	public String name;
}
