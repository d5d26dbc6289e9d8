/*
 * Results the SDK hands to the game: int codes for init, logout and pay, a user for login, a
 * boolean for exit, and extension data.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * 回调给游戏的结果
 */
public interface XxSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(XxUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean extensionBean);
}
