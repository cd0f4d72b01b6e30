/*
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk: the sign-in and share service of the
 * WeChat app). Requests go to the stand-in WeChat, which records them and answers a share as the
 * WeChat app does: it opens the app's wxapi.WXEntryActivity with the response in the intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final List<BaseReq> sReceived = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    /** The stand-in WeChat's record: every request it received, oldest first. */
    public static List<BaseReq> receivedRequests() {
        return sReceived;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here, even with no WeChat app installed, where the real SDK gives
                // false.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Every request is recorded. Only a share is answered, and always as a success; a
                // sign-in gets no reply, unlike real WeChat, which answers both.
                sReceived.add(req);
                if (req instanceof SendMessageToWX.Req) {
                    // shared: WeChat answers through the app's entry screen
                    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                    resp.transaction = req.transaction;
                    Bundle bundle = new Bundle();
                    resp.toBundle(bundle);
                    final Intent intent = new Intent().setClassName(context.getPackageName(),
                            context.getPackageName() + ".wxapi.WXEntryActivity").putExtras(bundle)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle bundle = intent == null ? null : intent.getExtras();
                if (bundle == null) {
                    return false;
                }
                int type = bundle.getInt("_wxapi_command_type");
                BaseResp resp;
                if (type == SendAuth.TYPE) {
                    resp = new SendAuth.Resp(bundle);
                } else if (type == SendMessageToWX.TYPE) {
                    resp = new SendMessageToWX.Resp(bundle);
                } else {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
