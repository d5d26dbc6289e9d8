/*
 * Three callbacks that switch the login dialog between its sub-views.
 */
package com.zennolio.gamesdk.login.inter;

/**
 * 登录弹窗切换子界面：账号登录、手机登录、快速注册
 */
public interface IClickCallback {

    void onClickAcountLogin();

    void onClickPhoneLogin();

    void onClickRegister();
}
