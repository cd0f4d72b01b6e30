/*
 * Opens one URL in a WebView with JavaScript on, and shows the page's title in the header as it
 * arrives. go is the way in: it puts the URL under Constants.BUNDLE_KEY_URL, which onCreate reads
 * back. The system back key walks the WebView's history before leaving, while the header's back
 * button closes the screen at once. The WebView is destroyed with the activity.
 */
package com.obrodor.modules.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.Constants;

/**
 * In-app browser: shows the page of the "url" extra, with its title and a back button above.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private TextView mTitle;

    public static void go(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.BUNDLE_KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mTitle = (TextView) findViewById(R.id.webview_title);
        findViewById(R.id.back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in another browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called each time a loaded page reports its title, so the header follows the page
                // being shown.
                mTitle.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(Constants.BUNDLE_KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages first; only when there is no history left does the activity
        // close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's back button has this listener, so this click closes the screen without
        // walking the page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy; the WebView must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
