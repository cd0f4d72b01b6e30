/*
 * One page of messages with num, the server total used for paging.
 */
package com.obrodor.modules.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListResults implements Serializable {
    public int num;
    public List<MessageItem> results;
}
