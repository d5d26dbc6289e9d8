package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * XXSDK 回调给 XxConnectSDK 的结果
 */
public interface XXSDKListener {

    // 结果码见 XXCode
    void onResult(int code, String msg);

    // 登录后构建的用户
    void onAuthResult(XxUser user);
}
