/*
 * Stand-in for Bugly's crash reporting (an outside crash-report service; the served AAR needs
 * Android native libraries): initialising it does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Empty here; the real call starts crash capture.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
