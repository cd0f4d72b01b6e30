package com.obrodor.lib.utils;

import com.obrodor.database.acache.ACache;
import com.obrodor.lib.C;

import java.io.Serializable;

/**
 * The app's object cache: Serializable values by key, kept in files by ACache.
 */
public class CacheStore {

    /**
     * The stored value, or null when there is none.
     */
    public static Object get(String key) {
        return ACache.get(C.get()).getAsObject(key);
    }

    /**
     * Stores the value; null removes the key.
     */
    public static void put(String key, Serializable value) {
        if (value == null) {
            ACache.get(C.get()).remove(key);
        } else {
            ACache.get(C.get()).put(key, value);
        }
    }
}
