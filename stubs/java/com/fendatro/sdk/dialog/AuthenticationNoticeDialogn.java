package com.fendatro.sdk.dialog;

import android.util.Log;

import com.fendatro.sdk.model.LoginReturn;

/**
 * Stand-in for the fendatro channel SDK's anti-addiction notice (outside SDK, not in the tree).
 * The login it tells of was already refused by the server; the channel's notice screen is absent,
 * so the refusal is only logged.
 */
public class AuthenticationNoticeDialogn {
    private static AuthenticationNoticeDialogn mInstance;

    public static AuthenticationNoticeDialogn getInstance() {
        if (mInstance == null) {
            mInstance = new AuthenticationNoticeDialogn();
        }
        return mInstance;
    }

    public void openFCM(LoginReturn loginReturn, LoginReturn.Info info) {
        Log.i("fendatro", "login refused by anti-addiction: " + (info == null ? "" : info.getUname()));
    }
}
