/*
 * Stand-in for Umeng's update SDK (an outside service that offers new app versions): there is no
 * newer version to offer, so the check does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
