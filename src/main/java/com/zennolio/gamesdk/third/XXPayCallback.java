/*
 * Payment flow callbacks: web-payment data arrives as an Intent, while order lookup failure and
 * the SDK's success, fail and cancel outcomes arrive as messages.
 */
package com.zennolio.gamesdk.third;

import android.content.Intent;

/**
 * 支付过程回调
 */
public interface XXPayCallback {
    // 网页支付 获取数据的回调
    void payWebGetDataCallback(Intent intent);

    // 获取服务端支付信息失败
    void payGetOrderInfoFailCallback(String msg);

    void paySDKSuccess(String msg);

    void paySDKFail(String msg);

    void paySDKCanecl(String msg);
}
