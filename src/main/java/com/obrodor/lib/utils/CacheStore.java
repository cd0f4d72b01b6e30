/*
 * A thin static front on ACache: each call fetches the ACache for C.get() and reads or writes one
 * key. The typed getters cast only when the stored object already has the wanted class, and fall
 * back to defValue otherwise.
 */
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
     * The stored text, or defValue when there is none.
     */
    public static String getString(String key, String defValue) {
        Object value = get(key);
        // A value of another type under the key, such as an Integer, also yields defValue.
        return value instanceof String ? (String) value : defValue;
    }

    /**
     * The stored number, or defValue when there is none.
     */
    public static int getInt(String key, int defValue) {
        Object value = get(key);
        // The exact type is required: a Long stored under the key gives defValue, not its number.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    /**
     * Stores the value; null removes the key.
     */
    public static void put(String key, Serializable value) {
        // null is turned into a removal, so a later get returns null and the typed getters return
        // their defaults.
        if (value == null) {
            ACache.get(C.get()).remove(key);
        } else {
            ACache.get(C.get()).put(key, value);
        }
    }
}
