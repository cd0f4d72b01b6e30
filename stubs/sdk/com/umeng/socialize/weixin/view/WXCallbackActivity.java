/*
 * Stand-in for Umeng's social SDK's WeChat callback screen (the share service the app used on top
 * of WeChat's): it hands the response WeChat put in the intent to onResp, and a response ends the
 * screen, as the SDK's does once it has told its share listener.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Here resp reaches no share listener before finish, unlike the SDK's screen, which
        // reports it first.
        finish();
    }
}
