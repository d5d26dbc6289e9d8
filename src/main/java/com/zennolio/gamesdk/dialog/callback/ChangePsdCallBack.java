/*
 * ForgetPsdDialog hands one to SetPsdDialog and dismisses itself when it fires.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 密码重置成功
 */
public interface ChangePsdCallBack {

    void changePsdSucceed();
}
