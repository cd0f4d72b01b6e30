/*
 * Response wrapper carrying the unread counts, alongside the BaseBean fields.
 */
package com.obrodor.modules.message.bean;

import com.obrodor.base.BaseBean;

public class UnReadMsgNumBean extends BaseBean {
    public UnReadMsgNumResults results;
}
