/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk: the sign-in and share service of the
 * WeChat app). Requests go to the stand-in WeChat, which records them and answers a share as the
 * WeChat app does: it opens the app's wxapi.WXEntryActivity with the response in the intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
