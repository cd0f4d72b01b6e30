package com.obrodor.modules.company;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.share.ShareHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.reflect.Field;

public class CompanyMicroNetActivity extends BaseActivity implements View.OnClickListener {

    private static final String NATIVE_SCHEME = "native://";

    private WebView webView;
    private TextView titleText;
    private String url;
    /**
     * Taken from the intent and passed unchanged to ShareHelper; each is null when its extra is
     * absent.
     */
    private String shareImg, shareContent, shareTitle;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            // url falls back to "" both when there is no intent and when the extra is missing, so
            // loadUrl and the share actions never receive null.
            url = "";
        } else {
            url = intent.getStringExtra("url");
            if (url == null) {
                url = "";
            }
            shareImg = intent.getStringExtra("share_img");
            shareTitle = intent.getStringExtra("share_title");
            shareContent = intent.getStringExtra("share_content");
        }

        setContentView(R.layout.activity_micro);
        initViews();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back returns to the previous page instead of closing the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.content);
        titleText = (TextView) findViewById(R.id.webview_title);
        // Caps the title at the screen width minus 100 dp, converted to pixels by Tools.dip2px, so
        // a long page title cannot fill the whole bar.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - Tools.dip2px(this, 100.0F);
        titleText.setMaxWidth(maxWidth);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        initWebSettings();
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");      // 设置默认文字编码
        settings.setJavaScriptEnabled(true);               // 打开js脚本支持
        settings.setBuiltInZoomControls(true);             // 启用内置缩放控制
        settings.setUseWideViewPort(true);                 // 启动对html标签viewport支持
        settings.setLoadWithOverviewMode(true);            // 视图缩放到正好放入屏幕内
        settings.setSaveFormData(false);                   // 不保留表单数据
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        // 设置LocalStorage
        settings.setDomStorageEnabled(true);

        // 设置允许文件访问
        settings.setAllowFileAccess(true);

        // 设置WebViewClient
        webView.setWebViewClient(new MicroWebViewClient());

        // The title bar follows the document title of whatever page is loaded, including pages
        // reached through links.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        });

        injectWindowManager();
    }

    /**
     * 通过反射把应用级 WindowManager 设置到 WebView 内部的配置回调上
     */
    private void injectWindowManager() {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A missing field or an access failure lands in the catches below and is only printed, so
        // on a WebView without these internals the method does nothing.
        try {
            // Walks mWebViewCore, then mBrowserFrame on that field's type, then sConfigCallback on
            // that type. Until sConfigCallback only the field types are used, so only it and
            // mWindowManager need setAccessible.
            Field mWebViewField = WebView.class.getDeclaredField("mWebViewCore");
            Field mBrowserFrameField = mWebViewField.getType().getDeclaredField("mBrowserFrame");
            Field mSConfigCallbackField = mBrowserFrameField.getType().getDeclaredField("sConfigCallback");

            mSConfigCallbackField.setAccessible(true);
            // sConfigCallback is static, so it is read with a null receiver; while it is still
            // null nothing is changed.
            Object mSConfigCallback = mSConfigCallbackField.get(null);

            if (null != mSConfigCallback) {
                Field mWindowManagerField = mSConfigCallbackField.getType().getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                mWindowManagerField.set(mSConfigCallback, windowManager);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean openNativeScheme(String url) {
        boolean result = false;
        if (url.startsWith(NATIVE_SCHEME)) {
            String nativeClassName = url.substring(NATIVE_SCHEME.length());
            try {
                Class clz = Class.forName(nativeClassName);
                Intent intent = new Intent(this, clz);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                result = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.close:
                // 关闭
                finish();
                break;
            case R.id.share:
                // 分享
                showShareSheet();
                break;
            default:
                break;
        }
    }

    private void showShareSheet() {
        CharSequence[] items;
        Drawable[] drawables;
        // items and drawables are index-aligned, and the listener's positions 0 to 3 follow the
        // same order, so adding or reordering an entry means changing all three.
        items = new CharSequence[]{getString(R.string.share_wechat_friends), getString(R.string.share_wechat_circle),
                getString(R.string.open_by_browser), getString(R.string.copy_link)};
        drawables = new Drawable[4];
        Drawable wechat = getResources().getDrawable(R.drawable.ic_share_chat);
        Drawable circle = getResources().getDrawable(R.drawable.ic_share_circle);
        Drawable browser = IntentUtils.getBrowserIcon(getApplicationContext());
        Drawable copy = getResources().getDrawable(R.drawable.ic_share_copy);
        drawables[0] = wechat;
        drawables[1] = circle;
        drawables[2] = browser;
        drawables[3] = copy;
        ActionSheet.create(items, drawables, new ActionSheet.OnClickListener() {
            @Override
            public void onClick(ActionSheet actionSheet, int position) {
                switch (position) {
                    case 0:
                        shareToWechatFriends();
                        break;
                    case 1:
                        shareToWechatCircle();
                        break;
                    case 2:
                        openInBrowser();
                        break;
                    case 3:
                        copyLink();
                        break;
                    default:
                        break;
                }
            }
        }, null).show(getSupportFragmentManager());
    }

    private void shareToWechatFriends() {
        ShareHelper.shareToWechatFriends(this, shareTitle, shareContent, shareImg, url);
    }

    private void shareToWechatCircle() {
        ShareHelper.shareToWechatCircle(this, shareTitle, shareContent, shareImg, url);
    }

    private void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Uses android.text.ClipboardManager, whose setText puts the start URL on the clipboard as
     * plain text before the copied toast.
     */
    private void copyLink() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(url);
        ToastHelper.showShortToast(R.string.copied);
    }

    private class MicroWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never navigates on its own; URLs that
         * URLUtil.isValidUrl accepts are loaded explicitly into the same view. Other URLs try the
         * native scheme first and then an ACTION_VIEW intent. If no app handles the intent, the
         * exception is printed and the current page stays.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.d("micro url: " + url);
            if (!URLUtil.isValidUrl(url)) {
                if (!openNativeScheme(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * These two callbacks pair the inherited showLoading and dismissLoading calls around each
         * page load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
