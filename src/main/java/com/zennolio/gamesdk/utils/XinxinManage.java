/*
 * Reports SDK events to the server through a lazily created singleton that holds no other state.
 * Activation is posted until the server accepts it once, and success is remembered in shared
 * preferences. The start log is posted on every call.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 激活与启动日志上报
 */
public class XinxinManage {
    /**
     * Preference key that is set to true only after the activation request succeeds.
     */
    private static final String SP_ACTIVATED = "xinxin_activated";
    private static XinxinManage mInstance;

    public static XinxinManage getInstance() {
        if (mInstance == null) {
            mInstance = new XinxinManage();
        }
        return mInstance;
    }

    /**
     * 激活上报: 安装后上报一次, 成功后不再上报
     */
    public void activateGame(Activity activity) {
        final Context context = activity.getApplicationContext();
        // The flag is written only in onNext, so a failed request is sent again on the next call.
        if ((boolean) SPUtils.get(context, SP_ACTIVATED, false)) {
            return;
        }
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_ACTIVATE_URL())
                .addParams("event", "activate")
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    public void onNext(BaseData obj) {
                        SPUtils.put(context, SP_ACTIVATED, true);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        LogUtil.e("activate error " + errorCode + " " + msg);
                    }
                });
    }

    /**
     * sdk启动日志
     */
    public void updataLog(Activity activity) {
        // Execute is called without a callback, so the result of this log post is not observed.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().LOG_URL())
                .addParams("log", "sdk_start")
                .addParams("loglevel", "info")
                .build().execute();
    }
}
