/*
 * Unread application and message counts, both held as strings, not numbers.
 */
package com.obrodor.modules.message.bean;

public class UnReadMsgNumResults {
    public String application_num;
    public String message_num;
}
