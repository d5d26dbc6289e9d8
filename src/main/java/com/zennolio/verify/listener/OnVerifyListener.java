/*
 * Receives the outcome of TapVerificationView: true when every character was tapped in text order.
 */
package com.zennolio.verify.listener;

/**
 * 点选验证结果
 */
public interface OnVerifyListener {
    void onResult(boolean result);
}
