/*
 * Fallback pay plugin: it declines every method name and answers each pay call with a failure.
 */
package com.zennolio.game.sdk.imp;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 没有渠道支付插件时使用：支付直接返回失败
 */
public class SimpleDefaultPay implements XXPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(XXPayParams data) {
        // data must be non-null because its order id is logged; the failure code then reaches the
        // listener on the main thread through XXSDK.onResult.
        LogUtil.e("no pay plugin, order " + data.getOrderID() + " not paid");
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL, "pay fail");
    }
}
