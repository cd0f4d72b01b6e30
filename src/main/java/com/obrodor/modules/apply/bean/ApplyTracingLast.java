/*
 * Holds an application's id, status and update time as strings.
 */
package com.obrodor.modules.apply.bean;

public class ApplyTracingLast {

    public String id;

    public String status;

    public String updated_at;
}
