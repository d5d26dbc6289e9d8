/*
 * Logout result: onError gives a code and message, onNext signals continuation.
 */
package com.zennolio.gamesdk.callback;

/**
 * 注销登录结果
 */
public interface UnLoginServiceCallback {
    void onError(int errorCode, String errorMsg);

    void onNext();
}
