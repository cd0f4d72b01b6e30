/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk: the sign-in and share service of the
 * WeChat app). Requests go to the stand-in WeChat, which records them and answers a share as the
 * WeChat app does: it opens the app's wxapi.WXEntryActivity with the response in the intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands the response that WeChat put in the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
