/*
 * Declares the fluent contract for request builders. Every setter returns the builder so calls can
 * chain, and build() ends the chain with a RequestCall. The public fields hold the collected url,
 * tag, headers, params, dialog settings and delay flag for subclasses to fill. How addDo,
 * addMapParams and addParams combine with params() is decided by each subclass.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建基类（GetBuilder / PostFormBuilder）
 */
public abstract class XxHttpRequestBuilder {
    public String url;
    public Object tag;
    public Map<String, String> headers;
    public Map<String, String> params;
    public Activity mActivity;
    public boolean isShowprogressDia;
    public boolean isTimeDelay;
    public String diaMsg;

    public abstract XxHttpRequestBuilder url(String url);

    public abstract XxHttpRequestBuilder tag(Object tag);

    public abstract XxHttpRequestBuilder headers(Map<String, String> headers);

    public abstract XxHttpRequestBuilder addHeader(String key, String val);

    public abstract XxHttpRequestBuilder addDo(String actionStr);

    public abstract XxHttpRequestBuilder params(Map<String, String> params);

    public abstract XxHttpRequestBuilder addMapParams(Map<String, String> mapParams);

    public abstract XxHttpRequestBuilder addParams(String key, String val);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg);

    public abstract XxHttpRequestBuilder isTimeDelay(boolean isTimeDelay);

    public abstract RequestCall build();
}
