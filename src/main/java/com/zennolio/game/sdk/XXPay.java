/*
 * Pay plugin contract: a support check by method name plus a pay call.
 */
package com.zennolio.game.sdk;

/**
 * 支付插件
 */
public interface XXPay {

    boolean isSupportMethod(String methodName);

    void pay(XXPayParams data);
}
