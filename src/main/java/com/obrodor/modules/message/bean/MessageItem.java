package com.obrodor.modules.message.bean;

/**
 * One row of the message list; flags are strings as sent.
 */
public class MessageItem {

    public MessageInterview interview;
    public String is_read;
    public String updated_at;
    public String id;
    public String is_deleted;
}
