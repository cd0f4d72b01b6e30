/*
 * Groups education and work error messages with a list of error keys.
 */
package com.obrodor.modules.search.bean;

import java.util.List;

public class SendCvResult {
	public SendCvErrMsg	education;
	public	List<String>		error_key;
	public	SendCvErrMsg		work;
}
