package com.zennolio.thirdlogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

/**
 * Stand-in for the SDK's WeChat sign-in wrapper over the outside WeChat OAuth SDK (not in the
 * tree). With no WeChat here no one signs in: the callback gets an answer with no openId, later on
 * the main thread as the real answer comes.
 */
public class OauthApi {
    private static OauthApi mInstance;

    public static OauthApi getInstance() {
        if (mInstance == null) {
            mInstance = new OauthApi();
        }
        return mInstance;
    }

    public void sendReqToWx(Activity activity, final OauthAPICallback callback) {
        Log.i("OauthApi", "no WeChat SDK, not signed in");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOauthCallback(new AuthRespBean());
            }
        });
    }
}
