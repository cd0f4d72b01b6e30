/*
 * IApp hook that starts the Tencent Bugly crash reporter for the application, with its debug flag
 * off.
 */
package com.obrodor;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyApp implements IApp {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate(Application context) {
        CrashReport.initCrashReport(context, BUGLY_APP_ID, false);
    }
}
