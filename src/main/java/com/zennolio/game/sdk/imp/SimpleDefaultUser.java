/*
 * Fallback user plugin: isSupportMethod is false for every name, and the login, account,
 * gift-code, binding and verify calls only write a log line and produce no result. logout and exit
 * report success through XXSDK.onResult, so the listener still receives a result for those two.
 */
package com.zennolio.game.sdk.imp;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUser;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 没有渠道用户插件时使用：不支持任何方法，登出、退出直接返回成功
 */
public class SimpleDefaultUser implements XXUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
        // No XXSDK.onLoginResult call follows, so the listener's onAuthResult never fires from
        // here.
        LogUtil.e("no user plugin, login ignored");
    }

    @Override
    public void switchLogin() {
        LogUtil.e("no user plugin, switchLogin ignored");
    }

    @Override
    public void loginCustom(String customData) {
        LogUtil.e("no user plugin, loginCustom ignored");
    }

    @Override
    public void submitExtraData(XXUserExtraData extraData) {
        // Logged at info level, unlike the other ignored calls, which log as errors.
        LogUtil.i("no user plugin, submitExtraData ignored");
    }

    @Override
    public void postGiftCode(String code) {
        LogUtil.e("no user plugin, postGiftCode ignored");
    }

    @Override
    public void logout() {
        // Reports success without any session work; the code reaches the listener on the main
        // thread.
        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
    }

    @Override
    public void showAccountCenter() {
        LogUtil.e("no user plugin, showAccountCenter ignored");
    }

    @Override
    public void exit() {
        // Exit is reported as successful straight away, with nothing shown to the player first.
        XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
    }

    @Override
    public void bindPhone() {
        LogUtil.e("no user plugin, bindPhone ignored");
    }

    @Override
    public void forceVerify() {
        LogUtil.e("no user plugin, forceVerify ignored");
    }
}
