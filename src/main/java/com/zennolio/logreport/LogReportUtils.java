/*
 * Sends attribution events for activation, registration, login, role data and payment to the media
 * report endpoint. When a positive TOUTIAO_ID meta-data value is set, each event is mirrored to
 * the TT_REPORT endpoints. initLogReport must run first: it reads that id and posts activation
 * once per stored flag. report and post share the form building, so every request carries "event"
 * and "toutiao_id", sent as 0 when none is set. Successful payments also go to the collect
 * endpoint, while the lifecycle and register-error hooks only write to the log.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.PostFormBuilder;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;

/**
 * 广告归因上报(媒体/头条): 激活 注册 登录 角色 付费 发到服务端
 * 头条上报需 meta-data TOUTIAO_ID; 生命周期方法只记日志(不含广告SDK)
 */
public class LogReportUtils {
    /**
     * Preference key that records whether the one-time activation report has been posted.
     */
    private static final String SP_POINT_ACTIVATION = "xinxin_point_activation";
    private static LogReportUtils defaultInstance;
    /**
     * Read from the TOUTIAO_ID meta-data in initLogReport and 0 until then. Any value of 0 or less
     * turns off the TT_REPORT_SUCCESS requests and the payment collect request.
     */
    private int toutiaoId;

    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 启动: 读头条id, 安装后首次启动上报激活
     */
    public void initLogReport(Activity activity, Bundle savedInstanceState) {
        Context context = activity.getApplicationContext();
        toutiaoId = XXHttpUtils.getIntFromMateData(context, "TOUTIAO_ID");
        // The flag is written before posting, so activation is sent once per stored flag even when
        // the request fails.
        if (!(boolean) SPUtils.get(context, SP_POINT_ACTIVATION, false)) {
            SPUtils.put(context, SP_POINT_ACTIVATION, true);
            post(BaseService.getInstance().POINT_ACTIVATION(), "activate").build().execute();
        }
    }

    /**
     * 事件上报到媒体接口, 配了头条id时也上报头条
     */
    private void report(String event, String... keyValues) {
        // The media request is always built, the TT one only when toutiaoId is positive. Both
        // receive identical parameters below.
        PostFormBuilder media = post(BaseService.getInstance().MEDIA_REPORT_SUCCESS(), event);
        PostFormBuilder toutiao = toutiaoId > 0 ? post(BaseService.getInstance().TT_REPORT_SUCCESS(), event) : null;
        // keyValues are read as key/value pairs, and an odd trailing key is dropped: with five
        // strings, pairs (0,1) and (2,3) are sent and index 4 is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            media.addParams(keyValues[i], keyValues[i + 1]);
            if (toutiao != null) {
                toutiao.addParams(keyValues[i], keyValues[i + 1]);
            }
        }
        media.build().execute();
        if (toutiao != null) {
            toutiao.build().execute();
        }
    }

    private PostFormBuilder post(String url, String event) {
        // Every request gets event and toutiao_id here, so callers add only their own fields.
        PostFormBuilder builder = XxHttpUtils.getInstance().post().url(url);
        builder.addParams("event", event);
        builder.addParams("toutiao_id", toutiaoId + "");
        return builder;
    }

    public void onLoginReport(LoginReturn loginReturn) {
        // A null login result still sends the event, with empty uid and uname.
        report("login", "uid", loginReturn == null ? "" : loginReturn.getUid(),
                "uname", loginReturn == null ? "" : loginReturn.getUname());
    }

    public void onRegisterSuccReport(LoginReturn loginReturn) {
        report("register", "uid", loginReturn == null ? "" : loginReturn.getUid(),
                "uname", loginReturn == null ? "" : loginReturn.getUname());
    }

    public void onRegisterErrorReport(int code, String msg) {
        LogUtil.i("register error " + code + " " + msg);
    }

    public void onPayReport(XXPayParams params, boolean success) {
        // Nothing is sent for a null order.
        if (params == null) {
            return;
        }
        // pay_status is "1" for success and "0" otherwise; money is the string form of the price.
        report("pay", "order_id", params.getOrderID(), "money", params.getPrice() + "",
                "product_id", params.getProductId(), "pay_status", success ? "1" : "0");
        // The collect request goes out only for successful payments with a configured id, and it
        // carries only order_id and money.
        if (toutiaoId > 0 && success) {
            post(BaseService.getInstance().TT_REPORT_COLLECT(), "pay")
                    .addParams("order_id", params.getOrderID())
                    .addParams("money", params.getPrice() + "")
                    .build().execute();
        }
    }

    /**
     * 白名单设备的模拟付费上报(投放联调)
     */
    public void onSimulatePayReport(String deviceId, boolean success) {
        // Sent whether or not toutiaoId is set, unlike the payment collect request.
        post(BaseService.getInstance().TT_REPORT_COLLECT(), "simulate_pay")
                .addParams("device_id", deviceId)
                .addParams("pay_status", success ? "1" : "0")
                .build().execute();
    }

    public void onSubmitExtendDataReport(XXUserExtraData data) {
        if (data == null) {
            return;
        }
        // data_type is sent as its string form; the other fields go as the getters return them.
        report("role", "data_type", data.getDataType() + "", "server_id", data.getServerID(),
                "server_name", data.getServerName(), "role_id", data.getRoleID(),
                "role_name", data.getRoleName(), "role_level", data.getRoleLevel());
    }

    /**
     * This and the hooks that follow only log the callback name.
     */
    public void onConfigurationChangedReport(Configuration newConfig) {
        LogUtil.i("onConfigurationChanged");
    }

    public void onNewIntentReport(Intent intent) {
        LogUtil.i("onNewIntent");
    }

    public void onPauseReport() {
        LogUtil.i("onPause");
    }

    public void onResumeReport() {
        LogUtil.i("onResume");
    }

    public void onRestartReport() {
        LogUtil.i("onRestart");
    }

    public void onStopReport() {
        LogUtil.i("onStop");
    }

    public void onDestroyReport() {
        LogUtil.i("onDestroy");
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        LogUtil.i("onSaveInstanceState");
    }
}
