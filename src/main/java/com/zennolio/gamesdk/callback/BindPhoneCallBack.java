/*
 * Phone binding outcome: success or error, each with code and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 绑定手机结果
 */
public interface BindPhoneCallBack {
    void bindPhoneSucc(int code, String msg);

    void bindPhoneError(int code, String msg);
}
