/*
 * Keeps one static Context that all code without its own can reach.
 */
package com.obrodor.lib;

import android.content.Context;

/**
 * Holds the application context; App.onCreate sets it before anything calls get().
 */
public class C {

    private static Context sContext;

    public static void set(Context context) {
        // Stores the application context, never the caller's, so no screen is kept alive through
        // this field.
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
