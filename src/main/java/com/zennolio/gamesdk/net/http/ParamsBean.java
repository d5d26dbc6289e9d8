/*
 * Mutable holder of request settings, with one public setter per field. XxHttpRequest's
 * constructor copies every field out of it. Reassigning a field after that does not reach the
 * request, but the two maps are shared by reference.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * PostFormBuilder 交给 XxHttpRequest 的请求参数
 */
public class ParamsBean {
    public String url;
    public Activity mActivity;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;
    public String mParameters;
    /**
     * Together with a non-null, non-finishing mActivity, this makes
     * RequestCall.execute(CommomCallBack) show a loading dialog with diaMsg.
     */
    public boolean showprogressDia;
    public boolean timeDelay;
    public String diaMsg;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        this.showprogressDia = showprogressDia;
    }

    public void setTimeDelay(boolean timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
