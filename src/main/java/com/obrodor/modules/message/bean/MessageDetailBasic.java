/*
 * Basic detail part: an app type string plus the interview record.
 */
package com.obrodor.modules.message.bean;

public class MessageDetailBasic {
    public String app_type;
    public MessageInterview interview;
}
