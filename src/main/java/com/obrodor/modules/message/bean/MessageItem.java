/*
 * One message list entry: its interview plus read, deleted and update flags.
 */
package com.obrodor.modules.message.bean;

import java.io.Serializable;

public class MessageItem implements Serializable {

    public MessageInterview interview;
    public String is_read;
    public String updated_at;
    public String id;
    public String is_deleted;
}
