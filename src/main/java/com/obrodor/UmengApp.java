/*
 * IApp hook that asks the Umeng update agent to check for a newer app version.
 */
package com.obrodor;

import android.app.Application;

import com.umeng.update.UmengUpdateAgent;

public class UmengApp implements IApp {
    @Override
    public void onCreate(Application context) {
        UmengUpdateAgent.update(context);
    }
}
