package com.fendatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * Stand-in for the fendatro channel SDK's API (outside SDK, not in the tree). The launcher hooks
 * and lifecycle calls do nothing. With no channel service here, init keeps the activity and the
 * game's callback and succeeds, login signs no one in, logout and exit are answered as done, and
 * a payment is answered cancelled (unpaid).
 */
public class API {
    private static final String TAG = "fendatro";
    private static API mInstance;

    public static API getInstance() {
        if (mInstance == null) {
            mInstance = new API();
        }
        return mInstance;
    }

    public void onLauncherCreate(Activity activity) {
    }

    public void onLauncherNewIntent(Intent intent) {
    }

    public void initSDK(Activity activity, Bundle bundle, SDKCallBack callBack) {
        BaseInfo.gContext = activity;
        SDK.getInstance().setCallBack(callBack);
        callBack.onInitResult(1);
    }

    public void login(Activity activity) {
        // 无渠道登录服务，不回调登录结果
        Log.i(TAG, "channel login unavailable");
    }

    public void logout(Activity activity) {
        if (SDK.getInstance().getCallBack() != null) {
            SDK.getInstance().getCallBack().onLogoutResult(1);
        }
    }

    public void exit(Activity activity) {
        if (SDK.getInstance().getCallBack() != null) {
            SDK.getInstance().getCallBack().onExitResult(true);
        }
    }

    public void pay(Activity activity, PayParams payParams) {
        // 33: 支付取消
        if (SDK.getInstance().getCallBack() != null) {
            SDK.getInstance().getCallBack().onPayResult(33);
        }
    }

    public void reportUserInfo(Activity activity, UserExtraData extraData) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
