/*
 * Creates empty HashMaps whose type arguments come from the assignment target, as in Map<String,
 * Integer> m = Maps.newHashMap().
 */
package com.obrodor.lib.collections;

import java.util.HashMap;

/**
 * Factory that lets the key and value types be inferred at the call site.
 */
public class Maps {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
