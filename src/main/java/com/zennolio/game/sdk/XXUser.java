/*
 * User plugin contract covering login variants, role-data reporting, gift codes, logout, account
 * center, exit, phone binding and verification, plus a support check by method name.
 */
package com.zennolio.game.sdk;

/**
 * 用户插件
 */
public interface XXUser {

    boolean isSupportMethod(String methodName);

    void login();

    void switchLogin();

    void loginCustom(String customData);

    void submitExtraData(XXUserExtraData extraData);

    void postGiftCode(String code);

    void logout();

    void showAccountCenter();

    void exit();

    void bindPhone();

    void forceVerify();
}
