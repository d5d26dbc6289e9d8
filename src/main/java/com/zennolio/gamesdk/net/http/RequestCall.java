/*
 * Sends one XxHttpRequest through the OkHttpManger singleton, passing only its url, method and
 * body string to the transport. execute() sends with a plain StringCallBack and reports nothing
 * back. execute(callBack) can show a loading dialog first, then maps each XinxinCallBack event
 * onto the given CommomCallBack.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.okhttp3.StringCallBack;
import com.zennolio.gamesdk.okhttp3.XinxinCallBack;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

/**
 * 发送请求：经 OkHttpManger 异步提交，结果由 XinxinCallBack 转到主线程
 */
public class RequestCall {
    public XxHttpRequest request;

    public RequestCall(XxHttpRequest request) {
        this.request = request;
    }

    /**
     * 只发送，不关心结果
     */
    public void execute() {
        OkHttpManger.getInstance().postAsynBackString(request.url, request.method, request.mParameters, new StringCallBack());
    }

    public void execute(final CommomCallBack callBack) {
        // The dialog needs the request flag and a live activity, because a finishing activity
        // cannot host a dialog window.
        if (request.isShowprogressDia && request.mActivity != null && !request.mActivity.isFinishing()) {
            XxLoadingDialog.showDialogForLoading(request.mActivity, request.diaMsg, true);
        }
        OkHttpManger.getInstance().postAsynBackString(request.url, request.method, request.mParameters, new XinxinCallBack() {
            @Override
            public void onFail(Exception exception) {
            }

            @Override
            public void onFail(Exception exception, int errorCode) {
                // The loading dialog is dismissed here, before the caller's onFailure runs with
                // the transport's error code.
                XxLoadingDialog.cancelDialogForLoading();
                callBack.onFailure(errorCode, exception.getMessage());
            }

            @Override
            public void onFailWithTip(Exception exception, int errorCode) {
                callBack.onFailWithTip(errorCode, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Hands back the body string that was sent, alongside the response text.
                callBack.onSucceed(response, request.mParameters, request);
            }
        });
    }
}
