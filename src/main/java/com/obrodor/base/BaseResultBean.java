/*
 * Common response envelope with a numeric error code and a message.
 */
package com.obrodor.base;

public class BaseResultBean {
    public int err_no;
    public String err_msg;
}
