/*
 * Collects the URL, headers, form parameters, file inputs and loading-dialog options for a POST
 * request. It then packs them into a ParamsBean and builds a PostFormRequest set to the POST
 * method. As in the GET builder, the first addDo, addParams or addMapParams call fills params with
 * common fields from XxBaseInfo, the XXSDK user and device utilities. This version also adds
 * version fields and des_data, takes the timestamp in seconds, and falls back to manifest metadata
 * for the app ID. params(map) replaces the whole map, so when it is called decides whether the
 * common fields are ever sent.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends XxHttpRequestBuilder {
    /**
     * build hands this same list object to PostFormRequest.
     */
    public List<FileInput> files = new ArrayList<>();
    /**
     * Joined key=value string, filled by build only when params is non-null; otherwise it reaches
     * the ParamsBean as null.
     */
    public String mParameters;
    public ParamsBean paramsBean;
    /**
     * Default loading text. Only the three-argument isShowprogressDia replaces it, and build
     * copies it into the ParamsBean as diaMsg.
     */
    public String msg="加载中...";

    /**
     * Setting the URL here satisfies initParams, which compares this.url with the login/pay-type
     * URL. With the no-arg constructor, call url() before any add method.
     */
    public PostFormBuilder(String url) {
        this.url = url;
    }

    public PostFormBuilder() {
    }


    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }


    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }


    @Override
    public XxHttpRequestBuilder addDo(String actionStr) {
        if (params == null) {
            initParams();
        }
        // Unlike the GET builder, an empty or null action is skipped, though the common fields are
        // still loaded.
        if (!TextUtils.isEmpty(actionStr)) {
            params.put("do", actionStr);
        }
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> mapParams) {
        if (params == null) {
            initParams();
        }
        params.putAll(mapParams);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }


    @Override
    public RequestCall build() {


        if (params != null) {
            mParameters = appendParams(url, params);
        }

        // Each build creates a new ParamsBean, so a later build reflects any builder changes made
        // in between.
        paramsBean=new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        paramsBean.setDiaMsg(msg);
        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }

    private void initParams() {
        String appId = XxBaseInfo.gAppId;
        // Seconds, not milliseconds: for example, 1234567 ms becomes 1234. Both the signature and
        // the time field use this value.
        long currentTime = System.currentTimeMillis() / 1000;
        String sign = "";

        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication().getApplicationContext();
        }


        // An empty app ID is replaced by the integer XINXIN_GAME_ID from manifest metadata, and
        // the result feeds both the signature and the appid field.
        if (TextUtils.isEmpty(appId)){
            int gameId = XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID");
            appId = gameId+"";
        }

        // By default this signs the app key plus the seconds timestamp. The login/pay-type URL
        // instead signs appId, timestamp and channel ID; for example, appId 7, time 1234 and
        // channel c sign the string 71234c.
        sign = MD5.getMD5String(XxBaseInfo.gAppKey + currentTime);
        if (this.url.equals(BaseService.getInstance().Login_Pay_Type())) {
            //如果是切换  登陆  支付  验证必须是  appId + 时间 + XxBaseInfo.gChannelId
            sign = MD5.getMD5String(appId + currentTime + XxBaseInfo.gChannelId);
        }


        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");//versionCode

        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");//versionCode
        params.put("sdkversion", "3.4.3");//sdk版本
        params.put("sdkversionCode", "343");//versionCode
        params.put("sdk_version_code", "343");//versionCode


        params.put("sign", sign);   //唯一签名
        params.put("time", currentTime + "");//linux时间
        params.put("appid", appId);  //游戏id
        params.put("os", "android");

        params.put("devicebrand", SystemUtil.getDeviceBrand());  //设备厂商
        params.put("model", SystemUtil.getSystemModel());//手机型号
        //当前手机操作系统
        params.put("systemversion", SystemUtil.getSystemVersion());
        //网络类型（mnos） 2G、3G、4G、Wi-Fi
        int netType = SystemUtil.getNetworkType(context);
        params.put("mnos", netType + "");
        //mtype : 主渠道 如 xinxin，huawei ,oppo 等
        params.put("mtype", XxBaseInfo.gChannelId);

        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));

        params.put("oaid", XxBaseInfo.gOAId);


        // No try block surrounds this call, so any exception propagates to the add method that
        // triggered initParams.
        params.put("pkg",context.getPackageName());

        params.put("uuid", Util.getDeviceParams(context));

        String phpsessid = "";
        // Same session-ID priority as the GET builder: the user's non-empty token, then the stored
        // session object, and otherwise an empty string.
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        } else {
            if (XxBaseInfo.gSessionObj != null) {
                phpsessid = XxBaseInfo.gSessionObj.getSessionid();
            } else {
                phpsessid = "";
            }
        }

        params.put("phpsessid", phpsessid);//用户登陆返回 session_id

        //手机的基本配置信息
        //总内存
        params.put("memory", MobileInfoUtil.getRamTotalMemory(context));

        //剩余内存
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));

        //CPU的名字
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());

        //CPU 最大频率
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFreq());

        //CPU 核数
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");

        //总磁盘大小
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());

        //剩余磁盘大小
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());

        //当前屏幕分辨率
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));

        if (XXSDK.getInstance().getUser() !=null ){
            params.put("user_id", XXSDK.getInstance().getUser().getUserID()+"");
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());
        }


        // des_data comes from XxBaseInfo.gDes; a null value is stored as null and appears as the
        // text null in the joined string.
        params.put("des_data", XxBaseInfo.gDes);

    }


    /**
     * Same joining as the GET builder: key=value pairs separated by &, with the last & removed.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty())
            for (String key : params.keySet()) {
                builder.append(key)
                        .append("=")
                        .append(params.get(key))
                        .append("&");
            }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia=isShowprogressDia;
        this.mActivity=mActivity;
        return this;
    }
    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg) {
        this.isShowprogressDia=isShowprogressDia;
        this.mActivity=mActivity;
        this.msg=diaMsg;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isTimeDelay(boolean isTimeDelay) {
        this.isTimeDelay=isTimeDelay;
        return this;
    }

    /**
     * One file part for the form. key comes from the constructor's name argument, and filename is
     * held separately from the File's own name.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

}
