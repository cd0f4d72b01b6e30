/*
 * Holds an id and an is_application flag, both as strings.
 */
package com.obrodor.modules.search.bean;

public class PositionDetailApplication {
	public	String	id;
	public String		is_application;
}
