/*
 * Real-name info lookup result: a UserInfo on success, code and message on failure.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * 获取实名信息结果
 */
public interface VerifiedInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onFailure(int code, String msg);
}
