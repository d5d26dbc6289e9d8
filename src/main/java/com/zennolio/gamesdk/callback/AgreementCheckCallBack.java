/*
 * Callback fired when the user agrees to the user agreement.
 */
package com.zennolio.gamesdk.callback;

/**
 * 用户协议同意
 */
public interface AgreementCheckCallBack {
    void agreeClick();
}
