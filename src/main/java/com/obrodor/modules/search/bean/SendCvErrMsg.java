/*
 * Pairs an error message with its error number, both as strings.
 */
package com.obrodor.modules.search.bean;

public class SendCvErrMsg {
	public	String	err_msg;
	public	String	err_no;
}
