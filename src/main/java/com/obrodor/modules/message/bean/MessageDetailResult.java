/*
 * Detail payload: a list of content pieces, basic info and the related position.
 */
package com.obrodor.modules.message.bean;

import com.obrodor.modules.home.bean.Position;

import java.util.List;

public class MessageDetailResult {
    public List<MessageContent> message_content;
    public MessageDetailBasic basic;
    public Position position;
}
