package com.zennolio.skin.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.skin.redpacket.js.WebJs;

/**
 * 红包版 SDK 网页（XxBaseInfo.MIXED_SDK_URL）。页面通过 WebJs 调用 SDK；jsMethod（MethodConstant，
 * 如 "goGiftBag()"）不为空时，页面加载完后调用页面的 xxWapMixedSDK.jsMethod 打开对应栏目，为空则停在首页。
 * isForce：强制绑定手机/实名，结果失败时不能关闭。
 */
public class XxWebActivity_redpacket extends XxCommonWebActivity {

    /**
     * The page reaches WebJs as window.android; WebJs answers through the page's own xxWapMixedSDK.
     */
    public static final String JS_NAME = "android";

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
    protected void onWebViewCreated(WebView webView) {
        mJsMethod = getIntent().getStringExtra("jsMethod");
        mWebJs = new WebJs(this, webView, getIntent().getBooleanExtra("isForce", false));
        webView.addJavascriptInterface(mWebJs, JS_NAME);
    }

    @Override
    protected void onPageFinished(WebView view) {
        // Only the first page opens the section; later pages are the user's own navigation.
        if (!TextUtils.isEmpty(mJsMethod)) {
            view.loadUrl("javascript:xxWapMixedSDK." + mJsMethod);
            mJsMethod = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebJs != null && !(mWebView != null && mWebView.canGoBack())) {
            // Same rule as the page's close button: a failed forced bind or real-name check stays.
            mWebJs.closeWebView();
        } else {
            super.onBackPressed();
        }
    }
}
