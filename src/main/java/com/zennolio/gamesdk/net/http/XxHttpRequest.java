/*
 * Snapshot of one request. The constructor copies each field from a ParamsBean, and setMethod
 * picks the transport method and returns this for chaining. build() wraps the request in a
 * RequestCall. The fields are public, and RequestCall reads them directly when it sends.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 一次请求的全部参数，build() 得到 RequestCall
 */
public class XxHttpRequest {
    public String url;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;
    /** 请求体 k=v&k=v */
    public String mParameters;
    public Activity mActivity;
    public boolean isShowprogressDia;
    public boolean isTimeDelay;
    public String diaMsg;
    /** OkHttpManger.PostMethod / GetMethod */
    public int method;

    public XxHttpRequest(ParamsBean paramsBean) {
        this.url = paramsBean.url;
        this.tag = paramsBean.tag;
        this.params = paramsBean.params;
        this.headers = paramsBean.headers;
        this.mParameters = paramsBean.mParameters;
        this.mActivity = paramsBean.mActivity;
        this.isShowprogressDia = paramsBean.showprogressDia;
        this.isTimeDelay = paramsBean.timeDelay;
        this.diaMsg = paramsBean.diaMsg;
    }

    /**
     * Stays 0 until set; RequestCall reads the value when execute runs, not when build() is
     * called.
     */
    public XxHttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
