/*
 * Reads and writes the user's tag list under one fixed CacheStore key.
 */
package com.obrodor.modules.user.cache;

import com.obrodor.beans.UserTag;
import com.obrodor.lib.utils.CacheStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tags as last read or saved, kept in the app's cache.
 */
public class TagCache {

    private static final String KEY = "cache_user_tags";

    /**
     * A fresh copy of the cached tags, or null when none were saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<UserTag> getTags() {
        return (ArrayList<UserTag>) CacheStore.get(KEY);
    }

    public void saveTags(List<UserTag> tags) {
        // Copied into an ArrayList so that the cast in getTags holds whatever List type is passed
        // in. A null list throws here.
        CacheStore.put(KEY, new ArrayList<UserTag>(tags));
    }
}
