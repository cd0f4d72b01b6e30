/*
 * Response type that MessageListDelegate's request parses into, carrying paged results.
 */
package com.obrodor.modules.message.bean;

import com.obrodor.base.BaseBean;

public class MessageListBean extends BaseBean {
    public MessageListResults results;
}
