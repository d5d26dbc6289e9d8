/*
 * Shows a web page inside a dialog, using the fragment tag passed to show as the URL. show stores
 * the tag in mPath, and initView later wires the close button, configures the WebView and loads
 * mPath. Links to that same URL stay in the dialog, while any other link opens
 * XxCommonWebActivity. For the "female" and "mori" skins the WebView is made transparent, and
 * "mori" also clears the page body background once loading finishes.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class NoticeBeforeLoginDialog extends BaseDialogFragment {
    public WebView xinxin_wv_notice;
    public ImageView xinxin_iv_close_dia;
    public String mPath;
    public TextView xinxin_tv_top_title;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View mConvertView) {
        xinxin_wv_notice = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
        xinxin_iv_close_dia = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_top_title = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        switch (XxBaseInfo.gXinxinLogo) {
            case "female":
            case "mori":
                // The title is replaced only when the dialog shows the user agreement URL; other
                // pages keep the layout's title.
                if (mPath != null && mPath.equals(BaseService.USER_AGREEMENTURL)) {
                    xinxin_tv_top_title.setText("用户协议");
                }
                // Color 0 is fully transparent, so the dialog's own background shows through the
                // WebView.
                xinxin_wv_notice.setBackgroundColor(0);
                break;
        }
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        xinxin_wv_notice.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's own body background would cover the transparent WebView, so a script
                // sets it to transparent after each load.
                if ("mori".equals(XxBaseInfo.gXinxinLogo)) {
                    String js = "javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();";
                    xinxin_wv_notice.loadUrl(js);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates by itself: the
                // notice URL is loaded again here, and every other link goes to a separate
                // activity under the "url" extra.
                if (url.equals(mPath)) {
                    view.loadUrl(url);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url",url));
                }
                return true;
            }
        });
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            xinxin_wv_notice.getSettings().setSafeBrowsingEnabled(false);
        }
        xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);
        //启用支持js
        xinxin_wv_notice.getSettings().setSupportZoom(true);
        //启用缩放模式，默认false
        xinxin_wv_notice.getSettings().setBuiltInZoomControls(true);
        //设置出现缩放工具，默认false
        xinxin_wv_notice.getSettings().setUseWideViewPort(true);
        //支持页面的viewport宽度设置，默认false
        xinxin_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置单列布局
        xinxin_wv_notice.getSettings().setLoadWithOverviewMode(true);
        //设置缩放到适合屏幕大小
        xinxin_wv_notice.getSettings().setDisplayZoomControls(false);
        //不显示缩放按钮
        xinxin_wv_notice.loadUrl(mPath);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The tag doubles as the page URL. DialogFragment.show only commits a transaction that
        // runs later, so the view has not been built yet when this line runs.
        mPath = tag;
    }
}
