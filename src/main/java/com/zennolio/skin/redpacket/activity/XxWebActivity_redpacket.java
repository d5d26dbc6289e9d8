package com.zennolio.skin.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.skin.redpacket.js.WebJs;

/**
 * 红包版 SDK 网页（XxBaseInfo.MIXED_SDK_URL）。页面通过 WebJs 调用 SDK；jsMethod（MethodConstant，
 * 如 "goGiftBag()"）不为空时，页面加载完后调用页面的 xxWapMixedSDK.jsMethod 打开对应栏目，为空则停在首页。
 * isForce：强制绑定手机/实名，结果失败时不能关闭。
 */
public class XxWebActivity_redpacket extends Activity {

    /**
     * The page reaches WebJs as window.android; WebJs answers through the page's own xxWapMixedSDK.
     */
    public static final String JS_NAME = "android";

    public WebView mWebView;
    public WebJs mWebJs;
    public String mJsMethod;

    public static void startAct(Context context, String url, String jsMethod) {
        startAct(context, url, jsMethod, false);
    }

    public static void startAct(Context context, String url, String jsMethod, boolean isForce) {
        Intent intent = new Intent(context, XxWebActivity_redpacket.class)
                .putExtra("url", url).putExtra("jsMethod", jsMethod).putExtra("isForce", isForce);
        // Callers also pass XxBaseInfo.gContext, which need not be an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, "页面地址不存在");
            finish();
            return;
        }
        mJsMethod = getIntent().getStringExtra("jsMethod");
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebJs = new WebJs(this, mWebView, getIntent().getBooleanExtra("isForce", false));
        mWebView.addJavascriptInterface(mWebJs, JS_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // weixin://, alipays:// … go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.toastShow(XxWebActivity_redpacket.this, "未安装可打开该链接的应用");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first page opens the section; later pages are the user's own navigation.
                if (!TextUtils.isEmpty(mJsMethod)) {
                    view.loadUrl("javascript:xxWapMixedSDK." + mJsMethod);
                    mJsMethod = null;
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mWebJs != null) {
            // Same rule as the page's close button: a failed forced bind or real-name check stays.
            mWebJs.closeWebView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
