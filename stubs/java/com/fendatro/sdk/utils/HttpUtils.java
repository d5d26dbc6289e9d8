package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.http.PostFormBuilder;

/**
 * Stand-in for the fendatro channel SDK's HttpUtils (outside SDK and server, not in the tree):
 * starts a form request to one of the channel server's entries.
 */
public class HttpUtils {
    private static HttpUtils mInstance;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder("BASE_URL");
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder("THIRD_LOGIN_URL");
    }

    public PostFormBuilder postPay_URL() {
        return new PostFormBuilder("Pay_URL");
    }
}
