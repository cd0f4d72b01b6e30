/*
 * Response wrapper for message detail, holding results beside the BaseBean fields.
 */
package com.obrodor.modules.message.bean;

import com.obrodor.base.BaseBean;

public class MessageDetailBean extends BaseBean {
    public MessageDetailResult results;
}
