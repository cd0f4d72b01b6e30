/*
 * Static factory for a new empty ArrayList, with the element type inferred by the caller.
 */
package com.obrodor.lib.collections;

import java.util.ArrayList;

public class Lists {

    public  static<E> ArrayList<E> newArrayList(){
        return new ArrayList<E>();
    }
}
