/*
 * Static getters and setters over the SharedPreferences file named by PREFS_NAME. Every call looks
 * the file up again, and each write commits on its own.
 */
package com.obrodor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrodor.lib.C;

/**
 * The app's one preferences file, read and written through the application context.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "ifchange";

    private static SharedPreferences prefs() {
        // getSharedPreferences returns the same instance for one name within a process, so the
        // repeated lookup doesn't reread the file. MODE_PRIVATE limits the file to this app.
        return C.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // commit() writes synchronously on the calling thread, so a read right after it sees the
        // value. Its boolean result is ignored.
        prefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
