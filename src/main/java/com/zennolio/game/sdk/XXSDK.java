/*
 * Holds process-wide SDK state in one lazily created static instance. The Application comes in
 * through onAppAttachBaseContext or onAppCreate, the game Activity through init, and the logged-in
 * user through onLoginResult. init loads plugin info and developer params, then initializes the
 * user and pay plugins. Results go back two ways: onResult posts codes to the XXSDKListener on the
 * main thread, while onLoginResult builds an XxUser and calls the listener and the token callback
 * directly on the calling thread. Activity lifecycle calls pass one-to-one to the single
 * registered XXActivityCallbackAdapter and are dropped when none is set.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;

import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 插件框架的中心：保存 Application、游戏 Activity、登录用户，分发结果和生命周期
 */
public class XXSDK {

    /**
     * Stays null until the first getInstance call creates it.
     */
    public static XXSDK instance;

    public Application application;
    /**
     * Set only by init; getContext falls back to another source while this is null.
     */
    public Activity context;
    /**
     * Replaced only when onLoginResult gets a non-empty id and token, and cleared by setUserNull,
     * so a failed login leaves the previous user in place.
     */
    public XxUser user;
    /**
     * Assigned in init from XXPluginFactory.getSDKParams.
     */
    public XXSDKParams developInfo;
    /**
     * Read when the posted runnable runs, not when onResult is called, so the listener set at
     * delivery time gets the result.
     */
    public XXSDKListener listener;
    /**
     * Holds only one adapter; setActivityCallback replaces any earlier one.
     */
    public XXActivityCallbackAdapter activityCallback;
    /**
     * Called at the end of every onLoginResult, whether or not the login parsed.
     */
    public GetToketResultCallBack getToketResultCallBack;
    /**
     * Bound to the main Looper at construction, so work posted from any thread runs on the UI
     * thread.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 登录结果构建用户后回调，ok 为用户是否有效
     */
    public interface GetToketResultCallBack {
        void getTokenResult(boolean ok);
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * init 传入的 Activity；信鑫渠道不走 init，取 ControlCenter 保存的 Activity
     */
    public Activity getContext() {
        // The fallback applies only while context is null and gContext is an Activity; a
        // non-Activity gContext gives back null.
        if (context == null && XxBaseInfo.gContext instanceof Activity) {
            return (Activity) XxBaseInfo.gContext;
        }
        return context;
    }

    public XxUser getUser() {
        return user;
    }

    public void setUserNull() {
        user = null;
    }

    public void setSDKListener(XXSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(XXActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setGetToketResultCallBack(GetToketResultCallBack callBack) {
        this.getToketResultCallBack = callBack;
    }

    /**
     * 三方渠道初始化：读取插件配置和开发者参数，加载用户、支付插件
     */
    public void init(Activity activity) {
        this.context = activity;
        try {
            // A missing plugin config file is only printed; the params read and both plugin inits
            // below still run.
            XXPluginFactory.getInstance().loadPluginInfo(activity);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        developInfo = XXPluginFactory.getInstance().getSDKParams(activity);
        XinxinUser.getInstance().init();
        XinxinPay.getInstance().init();
    }

    /**
     * 结果码见 XXCode；监听里会弹窗，统一切到主线程
     */
    public void onResult(final int code, final String msg) {
        // Posts run in the order they were queued, so results from several threads reach the
        // listener in call order.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    /**
     * 登录结果：信鑫 {openid,sessionid,uuid,agent_id,site_id[,platflag,type]}，
     * 三方 {userID,token,uuid,agent_id,site_id}；用户 id、账号、手机、成年取自 gSessionObj
     */
    public void onLoginResult(String result) {
        // This default user is what the callbacks receive when parsing fails or the id or token is
        // empty.
        XxUser xxUser = new XxUser();
        try {
            JSONObject json = new JSONObject(result);
            // userID is used only when openid is absent, and token only when sessionid is absent;
            // for example {"userID":"42","token":"t"} gives sdkUserID "42" and token "t".
            String sdkUserID = json.optString("openid", json.optString("userID"));
            String token = json.optString("sessionid", json.optString("token"));
            // Both must be non-empty; otherwise the user field keeps its old value and the default
            // XxUser is reported.
            if (!TextUtils.isEmpty(sdkUserID) && !TextUtils.isEmpty(token)) {
                LoginReturn session = XxBaseInfo.gSessionObj;
                if (session != null) {
                    // With a server session, the numeric id, name, phone binding and adult flag
                    // come from gSessionObj, and sdkUserID fills the two other id slots.
                    xxUser = new XxUser(toInt(session.getUid()), sdkUserID, session.getUname(), sdkUserID, token, result,
                            toInt(session.getBindPhone()), session.getAdult());
                } else {
                    // Without a session the SDK id is reused everywhere: userID "42" gives numeric
                    // id 42, a non-numeric id such as "abc" gives 0, and phone binding and adult
                    // both default to 0.
                    xxUser = new XxUser(toInt(sdkUserID), sdkUserID, sdkUserID, sdkUserID, token, result, 0, 0);
                }
                // The type is null when the key is absent, not an empty string.
                xxUser.setType(json.optString("type", null));
                user = xxUser;
            }
        } catch (Exception e) {
            // Any exception, malformed JSON included, is only logged, so both callbacks below
            // still fire.
            LogUtil.e("onLoginResult: " + e.getMessage());
        }

        // Unlike onResult, this runs on the caller's thread.
        if (listener != null) {
            listener.onAuthResult(xxUser);
        }
        if (getToketResultCallBack != null) {
            getToketResultCallBack.getTokenResult(xxUser.isSuc());
        }
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input; for example "12a" and
     * "2147483648" both give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * base is ignored; only the Application is kept, and onAppCreate stores the same field again.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // 没有 Application 级插件
    }

    public void onCreate(Bundle savedInstanceState) {
        // 插件在 init 后才注册 Activity 回调
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // XXActivityCallbackAdapter 没有权限回调
    }

    /**
     * This and each forwarder below call the registered adapter directly on the caller's thread
     * and do nothing when none is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }
}
