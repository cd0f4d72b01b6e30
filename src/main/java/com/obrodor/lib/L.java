/*
 * Wraps android.util.Log behind one compile-time switch: every method logs only when DEBUG is true
 * and does nothing otherwise, so with DEBUG false every call here is a no-op. Overloads without a
 * tag log under TAG, and volleyError prints the body of a failed Volley response, but only for
 * HTTP status 400.
 */
package com.obrodor.lib;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class L {

    public static final String TAG = "IF_CHANGE";

    /**
     * As a static final constant, false lets the compiler drop every guarded logging body; set it
     * to true to get any output at all.
     */
    public static final boolean DEBUG = false;

    /**
     * msg is turned into text with toString(), so with DEBUG on it must not be null.
     */
    public static void d(Object msg) {
        if (DEBUG)
            android.util.Log.d(TAG, msg.toString());

    }

    public static void d(String tag, Object msg) {
        if (DEBUG)
            android.util.Log.d(tag, msg.toString());

    }

    public static void i(String tag, Object msg) {
        if (DEBUG)
            android.util.Log.i(tag, msg.toString());
    }

    public static void i(Object msg) {
        if (DEBUG)
            android.util.Log.i(TAG, msg.toString());

    }

    public static void e(String tag, Object msg) {
        if (DEBUG)
            android.util.Log.e(tag, msg.toString());
    }

    public static void e(Object msg) {
        if (DEBUG)
            android.util.Log.e(TAG, msg.toString());
    }


    public static void v(Object msg) {
        if (DEBUG)
            android.util.Log.v(TAG, msg.toString());

    }


    public static void v(String tag, Object msg) {
        if (DEBUG)
            android.util.Log.v(tag, msg.toString());

    }

    public static void w(Object msg) {
        if (DEBUG)
            android.util.Log.w(TAG,msg.toString());

    }

    public static void w(String tag, Object msg) {
        if (DEBUG)
            android.util.Log.w(tag,msg.toString());

    }


    /**
     * Returns without logging when there is no network response or its status is anything but 400;
     * otherwise it decodes the body bytes with the platform default charset and logs them under
     * TAG with a "data" prefix.
     */
    public static void volleyError(VolleyError error) {
        if (DEBUG) {
            NetworkResponse response = error.networkResponse;
            if (error.networkResponse == null)
                return;
            if (response.statusCode != 400) {
                return;
            }
            byte[] data = response.data;
            String str = new String(data);
            L.e("data" + str);

        }
    }
}
