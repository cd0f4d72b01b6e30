package com.obrodor.modules.message.bean;

import java.util.List;

/**
 * num is the server's total, used to stop paging.
 */
public class MessageListResults {
    public int num;
    public List<MessageItem> results;
}
