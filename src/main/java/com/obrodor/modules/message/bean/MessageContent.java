/*
 * Holds one piece of message content as a type and text pair.
 */
package com.obrodor.modules.message.bean;

public class MessageContent {
    public String type;
    public String message;
}
