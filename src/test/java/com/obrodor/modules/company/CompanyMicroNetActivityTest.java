/*
 * Runs the company micro-site screen's share sheet through each of its four items. Requests sent
 * to WeChat are read from the list WXAPIFactory records. The answer screen each one starts is
 * consumed before the next item is tested, so the browser intent is the next one started.
 */
package com.obrodor.modules.company;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyMicroNetActivityTest {

    /**
     * The same URL is the page to share, the browser target and the copied link.
     */
    private static final String URL = "http://www.chengguo.example";

    /** Opens the share sheet and taps the item (its icon and title together). */
    private static void share(Activity a, String item) {
        a.findViewById(R.id.share).performClick();
        Screens.settle();
        ((View) find(a.getWindow().getDecorView(), item).getParent()).performClick();
        Screens.settle();
    }

    @Test
    public void shareSheetSendsThePageToWechatOpensItInTheBrowserAndCopiesTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyMicroNetActivity.class)
                .putExtra("url", URL).putExtra("share_title", "橙果电商").putExtra("share_content", "电商平台")
                .putExtra("share_img", LocalBackend.server().url() + "/images/logo_203.png");
        CompanyMicroNetActivity a = Robolectric.buildActivity(CompanyMicroNetActivity.class, intent).setup().get();
        List<?> sent = WXAPIFactory.receivedRequests();
        // Cleared so that index 0 is the first request of this test, whatever earlier tests sent.
        sent.clear();

        share(a, "朋友圈");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("橙果电商 电商平台", req.message.title + " " + req.message.description);
        assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail comes from the share_img URL on the local server, so a null thumbData
        // means the image was not fetched.
        assertNotNull(req.message.thumbData);
        // WeChat answers through the entry screen, which ends with the share's result
        Activity entry = Screens.next();
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());

        share(a, "微信好友");
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);
        // Consumes WeChat's second answer screen; without this, the browser check below would
        // receive that intent instead.
        Screens.next();

        share(a, "浏览器打开");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());

        share(a, "复制链接");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clip.getText().toString());
        // The copy item both fills the clipboard and confirms with a toast.
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }
}
