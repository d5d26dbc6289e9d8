package com.fendatro.sdk.verify;

import android.app.Activity;

import com.zennolio.verify.listener.VerifyAfterListern;

/**
 * Stand-in for the fendatro channel SDK's captcha manager (outside SDK, not in the tree): the
 * same tap captcha as ours, so initLoad hands the check to our VerificationCodeManager.
 */
public class VerificationCodeManager {
    private final Activity activity;
    private final VerifyAfterListern verifyAfterListern;

    public VerificationCodeManager(Activity activity, VerifyAfterListern verifyAfterListern) {
        this.activity = activity;
        this.verifyAfterListern = verifyAfterListern;
    }

    public void initLoad() {
        com.zennolio.verify.manager.VerificationCodeManager.getDefault().initVerification(activity, verifyAfterListern);
    }
}
