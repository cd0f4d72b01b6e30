/*
 * Shows one discovery article: the list item passed in the launching intent fills a header of
 * title, tag, author, source and publish time, and a WebView loads the article page. onCreate must
 * read the intent before building the views, because the header binding, the tag lookup and the
 * field copies all read the item. Dividers between the header labels are hidden according to which
 * labels are empty, and then the author label is narrowed so the row fits the screen. A share
 * button opens an action sheet that shares the copied title, summary, picture and URL through
 * ShareHelper or opens the URL in a browser.
 */
package com.obrodor.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.DiscoveryInfoListBean;
import com.obrodor.beans.DiscoveryInfoTabsBean;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.config.ConfigManager;
import com.obrodor.modules.share.ShareHelper;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.LinkUtils;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.Utils;
import com.obrodor.utils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.reflect.Field;
import java.util.List;

public class DiscoveryInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DiscoveryInfoDetailActivity.class.getSimpleName();
    /**
     * Deserialized from the "discovery_info_item" extra; it stays null when the intent or its
     * extras are missing, and every header and loading step checks for that.
     */
    private DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean item;
    private String picture;
    private String title;
    private String summary;
    private String webViewUrl;
    /**
     * Set by showTag only when a configured tab matches the item's category and has a non-empty
     * name.
     */
    private boolean hasTag = false;
    private WebView webView;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadIntentData runs before initViews because bindHeader needs the item already read; the
        // page load comes last, after initWebView has configured the WebView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_info_detail);
        loadIntentData();
        initViews();
        if (item != null && webView != null) {
            // hide_topic=1 is joined with '&', so it is added as one more query parameter after
            // the stored URL.
            String s = item.getWeb_view_url() + "&hide_topic=1";
            webView.loadUrl(s);
        }
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A wrong type under this key fails the cast here.
                item = (DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean) bundle.getSerializable("discovery_info_item");
            }
        }
        // Runs even when no item was found; the copied fields then stay null, and the share and
        // browser actions work with nulls.
        copyItemFields();
    }

    private void copyItemFields() {
        if (item != null) {
            picture = item.getPicture();
            title = item.getTitle();
            summary = item.getSummary();
            webViewUrl = item.getWeb_view_url();
        }
    }

    private void initViews() {
        bindHeader();
        initWebView();
    }

    /**
     * Wires the back and share buttons and fills the header. divider_1 is hidden when the author
     * is empty, or when the source is empty; divider_2 is hidden when the publish time is empty,
     * or when the source is empty and the author or the time is missing as well.
     */
    private void bindHeader() {
        View shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tag = (TextView) findViewById(R.id.tv_tag);
        TextView author = (TextView) findViewById(R.id.tv_author);
        TextView source = (TextView) findViewById(R.id.tv_source);
        TextView time = (TextView) findViewById(R.id.tv_time);
        if (item != null) {
            tvTitle.setText(item.getTitle());
            showTag(tag);
            if (Utils.isStringEmpty(item.getAuthor())) {
                findViewById(R.id.divider_1).setVisibility(View.GONE);
            } else {
                author.setText(item.getAuthor());
            }
            if (Utils.isStringEmpty(item.getSource())) {
                // Both branches hide divider_1; only the second also hides divider_2, so it stays
                // visible when author and time are both present.
                if (!Utils.isStringEmpty(item.getAuthor()) && !Utils.isStringEmpty(item.getPublish_at())) {
                    // has author no source has time
                    findViewById(R.id.divider_1).setVisibility(View.GONE);
                } else {
                    // no source, and no author or no time
                    findViewById(R.id.divider_1).setVisibility(View.GONE);
                    findViewById(R.id.divider_2).setVisibility(View.GONE);
                }
            } else {
                source.setText(item.getSource());
            }
            showPublishTime(time);
            // Must run after the labels are filled and the dividers hidden, because it measures
            // the labels and reads the divider visibility.
            layoutMetaViews(tag, author, source, time);
        } else {
            // With no item, the labels keep their layout text and only the dividers and the tag
            // are hidden.
            findViewById(R.id.divider_1).setVisibility(View.GONE);
            findViewById(R.id.divider_2).setVisibility(View.GONE);
            tag.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the configured tabs for the first one whose id equals the item's category_id and shows
     * its name. An empty category, no match, an empty tab list or a matching tab with an empty
     * name all leave the tag hidden.
     */
    private void showTag(TextView tag) {
        hasTag = false;
        List<DiscoveryInfoTabsBean> tabs = ConfigManager.getDiscoveryInfoTabsList();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != null) {
                    if (!Utils.isStringEmpty(item.getCategory_id()) && item.getCategory_id().equals(tabs.get(i).getId())) {
                        if (Utils.isStringEmpty(tabs.get(i).getName())) {
                            L.d("tag is null");
                            tag.setVisibility(View.GONE);
                        } else {
                            hasTag = true;
                            tag.setText(tabs.get(i).getName());
                        }
                        break;
                    }
                }
            }
            if (!hasTag) {
                tag.setVisibility(View.GONE);
            }
        } else {
            tag.setVisibility(View.GONE);
        }
    }

    private void showPublishTime(TextView time) {
        String timeStr = item.getPublish_at();
        if (!Utils.isStringEmpty(timeStr)) {
            time.setText(TimeUtils.formatTime(timeStr));
        } else {
            findViewById(R.id.divider_2).setVisibility(View.GONE);
        }
    }

    /**
     * Sums the measured label widths, a fixed 10dp gap and 13dp for each visible divider, and
     * compares that with the screen width minus 38dp. When the row is too wide, only the author
     * label is capped. Example at 3 px/dp on a 1080 px screen: limit 966; tag 120, author 500,
     * source 200, time 250, gap 30 and two dividers of 39 give 1178, so the author is capped at
     * 966-120-250-200-30-78 = 288.
     */
    private void layoutMetaViews(TextView... views) {
        // views[0] tag
        // views[1] author
        // views[2] source
        // views[3] time
        int tagWidth = views[0].getVisibility() == View.GONE ? -Tools.dip2px(this, 10) : ViewUtils.getViewWidth(views[0]);
        int authorWidth = ViewUtils.getViewWidth(views[1]);
        int sourceWidth = ViewUtils.getViewWidth(views[2]);
        int timeWidth = ViewUtils.getViewWidth(views[3]);
        int divider_1_width = findViewById(R.id.divider_1).getVisibility() == View.GONE ? 0 : Tools.dip2px(this, 13);
        int divider_2_width = findViewById(R.id.divider_2).getVisibility() == View.GONE ? 0 : Tools.dip2px(this, 13);
        L.d("tagWidth:" + tagWidth);
        L.d("authorWidth:" + authorWidth);
        L.d("sourceWidth:" + sourceWidth);
        L.d("timeWidth:" + timeWidth);
        int totalWidth = tagWidth + authorWidth + sourceWidth + timeWidth + Tools.dip2px(this, 10) + divider_1_width + divider_2_width;
        L.d("totalWidth:" + totalWidth);
        int limitWidth = ViewUtils.getScreenWidth() - Tools.dip2px(this, 38);
        L.d("limitWidth:" + limitWidth);
        if (totalWidth > limitWidth) {
            // This can come out negative when the other labels already fill the row; the value is
            // passed to setMaxWidth as it is.
            int authorLimitWidth = limitWidth - tagWidth - timeWidth - sourceWidth - Tools.dip2px(this, 10) - divider_1_width - divider_2_width;
            L.d("authorLimitWidth:" + authorLimitWidth);
            views[1].setMaxWidth(authorLimitWidth);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        configureWebView();
    }

    private void configureWebView() {
        webView.setWebViewClient(new PageWebViewClient());
        // The listener reports each touch to NBSEventTrace and then consumes every ACTION_MOVE.
        // Drags therefore never reach the WebView, while taps still do, because other actions
        // return false.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });
        // The outer layout hosts the page, so the WebView is not registered as a scroll container.
        webView.setScrollContainer(false);
        webView.setBackgroundColor(0); // 透明背景
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);  //允许执行JS脚本
        webSettings.setBuiltInZoomControls(false); //不显示缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 自适应屏幕
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDomStorageEnabled(true);

        injectWindowManager();
    }


    // Points the WebView's static config callback at the application's window manager
    private void injectWindowManager() {
        // Taken from the application context, so the static callback holds a manager that is not
        // tied to this activity.
        WindowManager manager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        try {
            Field mWebviewCoreField = WebView.class
                    .getDeclaredField("mWebViewCore");
            Class mWebViewCoreClass = mWebviewCoreField.getType();
            Field mBrowserFrameField = mWebViewCoreClass
                    .getDeclaredField("mBrowserFrame");
            Class mBrowserFrameClass = mBrowserFrameField.getType();
            Field sConfigCallbackField = mBrowserFrameClass
                    .getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            // Static field, so it is read with a null receiver; if it was never created there is
            // nothing to repoint.
            Object sConfigCallback = sConfigCallbackField.get(null);
            if (sConfigCallback == null) {
                return;
            }
            Field mWindowManagerField = sConfigCallbackField.getType()
                    .getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(sConfigCallback, manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each override only logs and then defers to WebViewClient, so loading behaviour is the
     * default.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.d(TAG, "shouldOverrideUrlLoading url:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            L.d(TAG, "onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            L.d(TAG, "onLoadResource url:" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            L.d(TAG, "onPageFinished url:" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            L.d(TAG, "onScaleChanged oldScale:" + oldScale + "newScale:" + newScale);
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                showShareSheet();
                break;
            default:
                break;
        }
    }

    /**
     * The three labels and the three icons are matched by index, and that index is the which value
     * in the callback: 0 and 1 are the two share targets, 2 is the browser.
     */
    private void showShareSheet() {
        ActionSheet.create(new CharSequence[]{C.get()
                        .getString(R.string.share_wechat_friends),
                        C.get().getString(R.string.share_wechat_circle),
                        C.get().getString(R.string.open_by_browser)},
                new Drawable[]{getResources().getDrawable(R.drawable.ic_share_chat),
                        getResources().getDrawable(R.drawable.ic_share_circle),
                        IntentUtils.getBrowserIcon(this)},
                new ActionSheet.OnClickListener() {

                    @Override
                    public void onClick(ActionSheet actionSheet, int which) {
                        switch (which) {
                            // Both share options record a share statistic for the item before
                            // sharing; opening in a browser records nothing.
                            case 0:
                                recordRead();
                                shareToWechatFriends();
                                break;
                            case 1:
                                recordRead();
                                shareToWechatCircle();
                                break;
                            case 2:
                                openInBrowser();
                                break;
                            default:
                                break;
                        }
                    }
                }, null).show(getSupportFragmentManager());
    }

    private void shareToWechatFriends() {
        // Uses the fields copied in copyItemFields, not the item, so with no item all four
        // arguments are null.
        ShareHelper.shareToWechatFriends(this, title, summary, picture, webViewUrl);
    }

    private void shareToWechatCircle() {
        ShareHelper.shareToWechatCircle(this, title, summary, picture, webViewUrl);
    }

    private void openInBrowser() {
        if (webViewUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse throws on a null URL, so a missing URL opens nothing.
        intent.setData(Uri.parse(webViewUrl));
        startActivity(intent);
    }

    private void recordRead() {
        // Reports the item id through LinkUtils.shareLink, so this counts a share rather than a
        // click.
        if (item != null) {
            LinkUtils.sendStatistics(LinkUtils.shareLink(item.getId()));
        }
    }
}
