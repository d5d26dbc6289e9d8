/*
 * Real-name verification outcome: success or error, each with code and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 实名认证结果
 */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int code, String msg);

    void realNameAuthenticatError(int code, String msg);
}
