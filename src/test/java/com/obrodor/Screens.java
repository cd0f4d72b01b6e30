/*
 * Helpers for Robolectric runs that move the paused main looper forward while Volley and AsyncTask
 * threads do real work. They start each activity the app asked for and read the texts a screen
 * shows. settle and waitFor both alternate looper work with short real sleeps so that answers from
 * background threads can arrive. next and follow build the activities recorded as started, and
 * find and texts walk the view tree depth first.
 */
package com.obrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Drives the app as its host would: runs the main looper (and its clock) while the network
 * answers, opens each activity that is started, and reads a screen's visible texts.
 */
public class Screens {

    /**
     * Runs the main looper until nothing has happened for a while (network answers arrive on
     * it), at most maxMillis of real time; the clock moves on to tasks due within clockMillis of
     * clock time in all, such as a splash delay.
     */
    public static void settle(long clockMillis, long maxMillis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // There are two limits: real time bounds the loop, while clockEnd bounds how far the
        // looper clock may be pushed.
        long end = System.currentTimeMillis() + maxMillis;
        long clockEnd = SystemClock.uptimeMillis() + clockMillis;
        // Counts consecutive rounds with nothing to do; fifteen of them, about 600 ms of real
        // time, end the loop.
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 15) {
            // Read before idle() runs, so a round that had tasks to run does not count as quiet.
            boolean idle = looper.isIdle();
            looper.idle();
            long next = looper.getNextScheduledTaskTime().toMillis();
            // 0 means there is no delayed task. A task due within clockEnd is reached by advancing
            // the clock to its time, so with settle() a 3000 ms splash delay runs but a 6000 ms
            // one does not.
            if (next > 0 && next <= clockEnd) {
                looper.idleFor(Duration.ofMillis(next - SystemClock.uptimeMillis()));
                idle = false;
            }
            quiet = idle && !backgroundBusy() ? quiet + 1 : 0;
            sleep(40);
        }
    }

    /** Whether a request or a background task of the app is running on its thread now. */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t.getClass().getName().startsWith("com.android.volley.") || t.getName().startsWith("AsyncTask #"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    public static void settle() {
        settle(5000, 15000);
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 50 ms, so posted delays also elapse while
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // An exception from the condition fails the caller instead of being retried.
                throw new RuntimeException(e);
            }
            sleep(20);
        }
        return false;
    }

    /** The next activity the app started, created and resumed, or null. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        // Takes the next intent recorded by the shadow application, removing it from the queue; an
        // intent without a component gives null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume until it is visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Settles, then follows each started activity; returns the one the app rests on. */
    public static Activity follow(Activity current) {
        settle();
        // Earlier activities are left as they are; the last activity started is the one returned.
        for (Activity next = next(); next != null; next = next()) {
            current = next;
            settle();
        }
        return current;
    }

    /** The view showing the text, visible or not, or null. */
    public static View find(View v, String text) {
        // Matches the exact text, searching depth first in child order and ignoring visibility.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible texts of the activity and of a dialog on it, a line "id: text" each. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        collect(activity.getWindow().getDecorView(), sb);
        // Only the latest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), sb);
        }
        // The latest toast of the run is printed even if it was shown on an earlier screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Ids with a zero top byte, such as generated ones, have no resource entry name, so
            // they print "-".
            String id = v.getId() != View.NO_ID && (v.getId() & 0xff000000) != 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            sb.append(id).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
