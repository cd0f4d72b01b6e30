/*
 * Builds a WeChat web-page message and sends it through the WeChat SDK to the chat scene or the
 * timeline scene; the two public methods differ only in that scene. share first fetches the
 * picture with a Volley ImageRequest run by the activity. Either outcome, success or failure, ends
 * in send, so the page always goes out, with a thumbnail or without one. With no picture URL, send
 * runs at once, without waiting for any request.
 */
package com.obrodor.modules.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.obrodor.base.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat, to a friend or to the circle of friends: title, text, link and a
 * thumbnail of the picture (the page goes without one when the picture can't be had).
 */
public class ShareHelper {

    /** The app's id at WeChat's open platform. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** WeChat's limit for a thumbnail, in pixels a side. */
    private static final int THUMB_SIZE = 100;

    public static void shareToWechatFriends(BaseActivity activity, String title, String content, String imgUrl, String url) {
        share(activity, title, content, imgUrl, url, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToWechatCircle(BaseActivity activity, String title, String content, String imgUrl, String url) {
        share(activity, title, content, imgUrl, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(final BaseActivity activity, final String title, final String content, String imgUrl,
                              final String url, final int scene) {
        if (TextUtils.isEmpty(imgUrl)) {
            send(activity, title, content, null, url, scene);
            return;
        }
        // ImageRequest scales the bitmap to fit within THUMB_SIZE by THUMB_SIZE, and RGB_565 drops
        // alpha and uses two bytes a pixel. The share happens in a callback after this method has
        // returned.
        activity.executeRequest(new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                send(activity, title, content, bitmap, url, scene);
            }
        }, THUMB_SIZE, THUMB_SIZE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                send(activity, title, content, null, url, scene);
            }
        }));
    }

    private static void send(Context context, String title, String content, Bitmap thumb, String url, int scene) {
        // A new API object is created and registered with the app id on every send; nothing is
        // kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the "webpage" prefix followed by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
