/*
 * Sends SDK log lines as a form POST to the error-log endpoint from BaseService, with app, channel
 * and device details attached. All four public upload methods pass their arguments straight to
 * upInfoData. The names ending in Thread or Error therefore change neither threading nor the
 * loglevel, which stays info. Requests are fire-and-forget: both callbacks are empty, and any
 * exception is printed and dropped.
 */
package com.zennolio.gamesdk.net.service;

import android.os.Build;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 系统相关服务类
 */

public class SystemService {

    public static SystemService mInstance;
    public static final String UPLOAD_KEY = "YOUR_UPLOAD_KEY";

    /**
     * Created on the first call and reused on every later call.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }

        return mInstance;
    }

    /**
     * Builds the same fields that upInfoData sends, as one &-joined string with time in whole
     * seconds. Returns an empty string when no context is set or when building fails, for example
     * when logStr is null.
     */
    private String getLogParameters(String classStr, String logStr) {
        if (XxBaseInfo.gContext == null) {
            return "";
        }
        try {
            long time = System.currentTimeMillis() / 1000;
            // replace swaps every comma in a single pass, so the body runs once; "a,b,c" becomes
            // "a-b-c".
            do {
                logStr = logStr.replace(",", "-");
            } while (logStr.contains(","));

            String packageName = XxBaseInfo.gContext.getPackageName();

            String params = "time=" + time + "&log=" + logStr + "&loglevel=info" + "&packagename=" + packageName + "&appid=" + XxBaseInfo.gAppId +
                    "&versionname=" + CommonFunctionUtils.getVersion(XxBaseInfo.gContext) +
                    "&versioncode=" + CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext) +
                    "&class=" + classStr +
                    "&placeid=" + CommonFunctionUtils.getSiteId(XxBaseInfo.gContext) +
                    "&agentid=" + CommonFunctionUtils.getAgentId(XxBaseInfo.gContext) +
                    "&mtype=" + XxBaseInfo.gChannelId +
                    "&androidversion=" + Build.VERSION.RELEASE +
                    "&phonebrand=" + Build.BRAND +
                    "&phonemodel=" + Build.MODEL;

            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the shared XxBaseInfo context. If that context or log is null, the call throws inside
     * the try, the stack trace is printed and nothing is sent.
     */
    private void upInfoData(String className, String log) {
        try {
            String info = log;
            // Unix time in whole seconds, sent as text.
            long time = System.currentTimeMillis() / 1000;

            do {
                info = info.replace(",", "-");
            } while (info.contains(","));

            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                    .addParams("packagename", XxBaseInfo.gContext.getPackageName())
                    .addParams("log", info)
                    .addParams("time", time + "")
                    .addParams("loglevel", "info")
                    .addParams("appid", XxBaseInfo.gAppId)
                    .addParams("class", className)
                    .addParams("mtype", XxBaseInfo.gChannelId)
                    .addParams("placeid", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                    .addParams("versionname", CommonFunctionUtils.getVersion(XxBaseInfo.gContext))
                    .addParams("versioncode", CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext) + "")
                    .addParams("agentid", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                    .addParams("androidversion", Build.VERSION.RELEASE)
                    .addParams("phonebrand", Build.BRAND)
                    .addParams("phonemodel", Build.MODEL)
                    .build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String base, String msg, XxHttpRequest xxRequest) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly like the other three upload methods; each one only forwards to upInfoData.
     */
    public void upInfoToServerThread(String className, String content) {
        upInfoData(className, content);
    }

    public void upInfoToServer(String className, String content) {
        upInfoData(className, content);
    }

    public void upErrorToServerThread(String className, String content) {
        upInfoData(className, content);
    }

    public void upErrorToServer(String className, String content) {
        upInfoData(className, content);
    }

    public void zhtUpdate(String channelId, String centerUrl, String paySwitch) {

    }
}
