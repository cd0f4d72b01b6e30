/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk: the sign-in and share service of the
 * WeChat app). Requests go to the stand-in WeChat, which records them and answers a share as the
 * WeChat app does: it opens the app's wxapi.WXEntryActivity with the response in the intent.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static final int TYPE = 2;

    /** A message to share: to a chat (WXSceneSession) or to the circle of friends (WXSceneTimeline). */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
