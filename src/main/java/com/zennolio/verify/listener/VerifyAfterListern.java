/*
 * Callbacks for the follow-up after a verification passes or fails.
 */
package com.zennolio.verify.listener;

/**
 * 验证码通过/失败后的处理
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
