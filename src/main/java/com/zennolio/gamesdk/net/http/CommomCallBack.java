package com.zennolio.gamesdk.net.http;

/**
 * 请求结果回调，在主线程执行
 */
public abstract class CommomCallBack {

    /**
     * HTTP 200：response 为返回内容，parameters 为请求体
     */
    public abstract void onSucceed(String response, String parameters, XxHttpRequest request);

    /**
     * code 0 网络异常，301 无返回内容，303 读取失败，其他为 HTTP 状态码
     */
    public abstract void onFailure(int code, String msg);

    /**
     * 需要提示的失败（301、303 之外），子类弹出提示
     */
    public void onFailWithTip(int code, String tip) {
    }
}
