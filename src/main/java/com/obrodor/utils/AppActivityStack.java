/*
 * One process-wide list of activities in the order they were pushed. It matches what is alive only
 * while every push is paired with a pop. The finish methods loop over a copy, so pops made while
 * finishing cannot disturb the loop.
 */
package com.obrodor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first; BaseActivity adds each one in onCreate and removes
 * it in onDestroy.
 */
public class AppActivityStack {

    private static final AppActivityStack INSTANCE = new AppActivityStack();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static AppActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        mActivities.add(activity);
    }

    public void pop(Activity activity) {
        // Removes the first equal entry; popping an activity that is not in the list does nothing.
        mActivities.remove(activity);
    }

    /**
     * Finishes every live activity of the given class.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity a : new ArrayList<Activity>(mActivities)) {
            // Exact class match, so subclasses of cls are not finished.
            if (a.getClass().equals(cls)) {
                a.finish();
            }
        }
    }

    /**
     * Finishes every live activity; with killProcess the process ends too.
     */
    public void finishAll(boolean killProcess) {
        for (Activity a : new ArrayList<Activity>(mActivities)) {
            a.finish();
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
