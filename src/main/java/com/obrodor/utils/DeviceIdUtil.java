/*
 * Lazily creates one instance that reads the ANDROID_ID once through Utils.getAndroidId, keeps it,
 * and turns null into an empty string.
 */
package com.obrodor.utils;

import android.content.Context;

/**
 * The device id the app sends as its token: the ANDROID_ID, or "" when the device gives none.
 */
public class DeviceIdUtil {

    private static DeviceIdUtil sInstance;
    private final String mId;

    private DeviceIdUtil(Context context) {
        String id = Utils.getAndroidId(context);
        mId = id == null ? "" : id;
    }

    public static DeviceIdUtil getInstance(Context context) {
        // Only the first call's context is used, and only inside the constructor. Later calls
        // return the stored id whatever context they pass.
        if (sInstance == null) {
            sInstance = new DeviceIdUtil(context);
        }
        return sInstance;
    }

    public String getDId() {
        return mId;
    }
}
