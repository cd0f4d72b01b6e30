/*
 * Stand-in for Umeng's feedback SDK (an outside service whose own screen sends the user's
 * feedback to Umeng): there is no such service to reach, so opening the feedback screen does
 * nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
