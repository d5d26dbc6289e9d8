/*
 * Two argument-less methods, one per choice, so no data travels with either.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 支付挽留框的选择：关闭支付框 / 继续支付
 */
public interface PayOptionCallback {

    void onDisMiss();

    void onNotDismiss();
}
