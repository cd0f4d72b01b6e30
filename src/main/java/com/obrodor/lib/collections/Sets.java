/*
 * Static factory for a new empty HashSet, with the element type inferred by the caller.
 */
package com.obrodor.lib.collections;

import java.util.HashSet;

public class Sets {

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }
}
