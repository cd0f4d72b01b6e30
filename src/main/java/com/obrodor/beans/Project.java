/*
 * Serializable record of one project, every field as text. Each field has a getter and a setter,
 * so edit screens can fill in a record.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * One project of the resume; an empty end_time with so_far "Y" means it is still going on.
 */
public class Project implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String start_time;
    /**
     * Empty while so_far is "Y"; code that shows the end date must check so_far.
     */
    private String end_time;
    /**
     * The project's free-text description.
     */
    private String describe;
    private String so_far;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSo_far() {
        return so_far;
    }

    public void setSo_far(String so_far) {
        this.so_far = so_far;
    }
}
