/*
 * One status entry of an application, with a remark and timestamps as strings.
 */
package com.obrodor.modules.apply.bean;

public class ApplyTracingItem {

    public String id;

    public String application_id;

    public String status;

    public ApplyTracingRemark remark;

    public String created_at;

    public String updated_at;
}
