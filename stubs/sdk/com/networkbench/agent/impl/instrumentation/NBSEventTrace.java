/*
 * Stand-in for NetworkBench's instrumentation (an outside performance-monitoring service): the
 * event hooks do nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    /**
     * Does nothing here; the real agent traces the click.
     */
    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
