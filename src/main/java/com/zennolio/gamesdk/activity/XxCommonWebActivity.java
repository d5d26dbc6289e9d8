/*
 * Shows one web page in a full-window WebView. onCreate reads the address from the extra named by
 * getUrlKey, shows a toast and finishes when it is empty, reports the optional action, configures
 * the WebView and loads the page. Subclasses hook in through getUrlKey, onWebViewCreated before
 * loading, onPageFinished, and onOpenApp, which receives whether openApp could hand a non-web link
 * to another app. Back presses walk the page history before leaving, and onDestroy releases the
 * WebView.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * SDK 网页：用户协议、官网、活动页等。extras: "url"，可选 "action"（打开时上报）
 */
public class XxCommonWebActivity extends Activity {

    /**
     * Stays null when onCreate exits early for a missing address, which is why the back and
     * destroy handlers check it.
     */
    public WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = getIntent().getStringExtra(getUrlKey());
        // Covers both a missing extra and an empty string; finish plus return keeps the rest of
        // onCreate from running.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, "页面地址不存在");
            finish();
            return;
        }
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            // Reported before the WebView is built, so it happens even if the page later fails to
            // load.
            DataReportUtils.getDefault().onIntervalReport(action);
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        // Wide viewport together with overview mode scales pages laid out for wider screens to fit
        // the device width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this page; other schemes (tel:, weixin://, alipays://…) go
                // to the app that handles them.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Returning true keeps the WebView from trying to load the scheme, whether or not
                // another app took it.
                onOpenApp(openApp(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                XxCommonWebActivity.this.onPageFinished(view);
            }
        });
        // Runs after settings and client are in place but before loadUrl, so subclass additions
        // apply to the first load.
        onWebViewCreated(mWebView);
        mWebView.loadUrl(url);
    }

    /**
     * Subclasses override this to read the address from a different extra.
     */
    protected String getUrlKey() {
        return "url";
    }

    /**
     * Launches an ACTION_VIEW Intent for the link and reports whether startActivity succeeded.
     */
    public boolean openApp(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            // Reached when no installed app handles the link or the launch fails in any other way;
            // the caller gets false.
            ToastUtils.toastShow(this, "未安装可打开该链接的应用");
            return false;
        }
    }

    /**
     * Called after a non-web link was handed to an app.
     */
    protected void onOpenApp(boolean opened) {
    }

    /**
     * Called before the page loads, for subclasses that add to the WebView.
     */
    protected void onWebViewCreated(WebView webView) {
    }

    protected void onPageFinished(WebView view) {
    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no history left does the Activity itself close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy, and the field is nulled so the null checks treat
            // the view as gone.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
