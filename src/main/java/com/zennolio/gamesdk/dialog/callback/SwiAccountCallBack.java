/*
 * Two argument-less methods, one for switching accounts and one for timed-out login.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 自动登录框：切换账号 / 倒计时结束后登录
 */
public interface SwiAccountCallBack {

    void swiAccount();

    void timeOutLogin();
}
