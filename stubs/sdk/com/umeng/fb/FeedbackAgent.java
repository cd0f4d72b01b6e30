/*
 * Stand-in for Umeng's feedback SDK (an outside service whose own screen sends the user's
 * feedback to Umeng): there is no such service to reach, so its screen (ConversationActivity)
 * keeps what the user sends on the device.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, ConversationActivity.class));
    }
}
