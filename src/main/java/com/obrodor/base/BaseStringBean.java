/*
 * Response envelope like BaseResultBean, but the error code is kept as text.
 */
package com.obrodor.base;

public class BaseStringBean {
    public String err_no;
    public String err_msg;
}
