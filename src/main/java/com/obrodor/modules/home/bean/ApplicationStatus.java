/*
 * Serializable record of one application status entry, with ids, a status string, a tracing
 * remark, and creation and update timestamps kept as strings.
 */
package com.obrodor.modules.home.bean;

import com.obrodor.modules.apply.bean.ApplyTracingRemark;

import java.io.Serializable;

public class ApplicationStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
    public String application_id;
    public String status;
    public ApplyTracingRemark remark;
    public String create_at;
    public String updated_at;
}
