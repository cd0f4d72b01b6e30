/*
 * Receives the whole bean, and the receiver reads the tags out of it itself.
 */
package com.obrodor.modules.listener;

import com.obrodor.beans.UserTagsBean;

/**
 * Receives a successful answer of the tag pool.
 */
public interface UserTagsCallback {

    void onTagsLoaded(UserTagsBean response);
}
