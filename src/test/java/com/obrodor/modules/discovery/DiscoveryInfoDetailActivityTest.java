/*
 * Opens an article from the first category's list and checks the detail screen and its sharing.
 * The config is loaded first, because the list fragment depends on the categories. The header
 * fields, the page URL loaded in the WebView, a WeChat share with its recorded statistic, and the
 * browser item are then checked in turn.
 */
package com.obrodor.modules.discovery;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.config.ConfigManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryInfoDetailActivityTest {

    /**
     * Taps the share button, then the sheet cell that is the parent of the item's label, settling
     * after each step so the sheet and the click both take effect.
     */
    private static void share(Activity a, String item) {
        a.findViewById(R.id.share).performClick();
        Screens.settle();
        ((View) find(a.getWindow().getDecorView(), item).getParent()).performClick();
        Screens.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anArticleOfTheListShowsItsHeaderAndPageAndIsSharedToWechatOrOpenedInTheBrowser() {
        LocalBackend.server();
        // Loads the config and waits until the category list is present before building any
        // screen.
        ConfigManager.loadConfig();
        Screens.waitFor(() -> ConfigManager.getDiscoveryInfoTabsList() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DiscoveryInfoPageFragment.newInstance("1")).commitNow();
        Screens.settle();
        ((ListView) host.findViewById(R.id.discovery_info_page_list)).performItemClick(null, 0, 0);
        Activity a = Screens.next();

        assertEquals("简历怎么写才能被HR看中", text(a, R.id.tv_title));
        assertEquals("求职指南 王芳 求职日报", text(a, R.id.tv_tag) + " " + text(a, R.id.tv_author) + " " + text(a, R.id.tv_source));
        // The expected time is today's date in yyyy-MM-dd, so the article's time is presumably
        // today; this test depends on the day it runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.tv_time));
        String url = LocalBackend.server().url() + "/informations/page?id=3001";
        // The WebView loads the page URL with &hide_topic=1 appended, while the share and browser
        // items use the plain URL.
        assertEquals(url + "&hide_topic=1", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());

        List<?> sent = WXAPIFactory.receivedRequests();
        sent.clear();
        share(a, "微信好友");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("简历怎么写才能被HR看中", req.message.title);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The last recorded statistic is the share's: action share, type info, and the article's
        // id.
        Map<String, String> ping = LocalBackend.server().statistics().get(LocalBackend.server().statistics().size() - 1);
        assertEquals("share info 3001", ping.get("action") + " " + ping.get("type") + " " + ping.get("id"));
        // Consumes the answer screen, so the browser check reads its own intent.
        Screens.next(); // WeChat's answer

        share(a, "浏览器打开");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
