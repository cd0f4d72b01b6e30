/*
 * Serializable record of one interview, with every field held as a string: title, contact, time,
 * location, links and stage.
 */
package com.obrodor.modules.message.bean;

import java.io.Serializable;

public class MessageInterview implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1606506144075634929L;
    public String id;
    public String title;
    public String content;
    public String candidate_id;
    public String contact;
    public String phone;
    public String interview_time;
    public String interview_location;
    public String interview_map_url;
    public String interview_corporation;
    public String interview_position;
    public String stage;
    public String tob_position_url;
    public String toc_position_url;
    public String app_msg_title;
    public String review_link;
    public String tob_position_id;
}
