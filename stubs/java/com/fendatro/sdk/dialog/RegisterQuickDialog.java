package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the fendatro channel SDK's "account registered" dialog (outside SDK, not in the
 * tree). The channel's screen is absent; the new account is only logged.
 */
public class RegisterQuickDialog {
    public static void startDialog(Activity activity, String account, String password) {
        Log.i("fendatro", "registered account " + account);
    }
}
