package com.fendatro;

import com.fendatro.sdk.model.SDKUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * Stand-in for the fendatro channel SDK's SDKCallBack (outside SDK, not in the tree): how the
 * channel answers init, login, logout, pay and exit. Its ExtensionBean is the same as ours.
 */
public interface SDKCallBack {
    void onInitResult(int state);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int state);

    void onPayResult(int payState);

    void onExitResult(boolean state);

    void onExtension(ExtensionBean ebean);
}
