/*
 * Plain string fields of a status remark: contact, phone, interview time, place and map link,
 * stage, title, and candidate and position ids.
 */
package com.obrodor.modules.apply.bean;

public class ApplyTracingRemark {

    public String contact;

    public String interview_corporation;

    public String interview_location;

    public String phone;

    public String stage;

    public String title;

    public String interview_time;

    public String interview_map_url;

    public String candidate_id;

    public String tob_position_id;

    public String tob_position_url;
}
