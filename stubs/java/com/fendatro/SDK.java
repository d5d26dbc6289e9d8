package com.fendatro;

import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;

/**
 * Stand-in for the fendatro channel SDK's SDK hub (outside SDK, not in the tree): it holds the
 * game's SDKCallBack (set by API.initSDK) and hands a channel login on to it as an SDKUser.
 */
public class SDK {
    private static SDK mInstance;
    private SDKCallBack callBack;

    public static SDK getInstance() {
        if (mInstance == null) {
            mInstance = new SDK();
        }
        return mInstance;
    }

    public SDKCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(SDKCallBack callBack) {
        this.callBack = callBack;
    }

    // 登录结果回调游戏
    public void loginResult(LoginReturn result) {
        if (callBack != null && result != null && result.getInfo() != null) {
            callBack.onLoginResult(new SDKUser(result.getInfo().getUid(), result.getInfo().getToken()));
        }
    }
}
