/*
 * Collects the URL, headers and query parameters for a GET request through chained setters and
 * turns them into a RequestCall. The first call to addDo, addParams or addMapParams fills params
 * with a common set of fields. These cover the signature, timestamp, app and channel IDs, and
 * device, signing-certificate and user details, read from the shared XxBaseInfo state and the
 * XXSDK user; later calls add to or overwrite that map. build joins the map into a key=value
 * string and hands it, with map, headers, URL and tag, to a GetRequest set to the GET method.
 * params(map) replaces the map wholesale: called after the add methods it drops the common fields,
 * and called first it stops them from ever being added.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends XxHttpRequestBuilder {

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }



    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


    @Override
    public GetBuilder addHeader(String key, String val) {
        // Headers use an IdentityHashMap, so keys match by reference: two equal key strings that
        // are different objects become two separate entries.
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addDo(String actionStr) {
        // The null check loads the common fields only once per builder. url must already be set,
        // since initParams compares it.
        if (params == null) {
            initParams();
        }
        params.put("do", actionStr);
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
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
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = diaMsg;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isTimeDelay(boolean isTimeDelay) {
        this.isTimeDelay = isTimeDelay;
        return this;
    }

    @Override
    public RequestCall build() {
        String mParameters = "";

        // If no parameter method was called, params stays null and the query string stays empty.
        if (params != null) {
            mParameters = appendParams(params);
        }

        return new GetRequest(
                url,
                tag,
                params,
                mParameters,
                headers).setMethod(OkHttpManger.GetMethod).build();
    }

    /**
     * Builds key=value pairs joined by &. For example, entries do=login and uname=u give
     * "do=login&uname=u" once the trailing & is cut. Order follows the identity map's iteration
     * rather than insertion, and a null value is written as the text null.
     */
    private String appendParams(Map<String, String> params) {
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

    private void initParams() {
        /**
         * 请求参数 1、先 sign 验证
         */
        String appId = XxBaseInfo.gAppId;
        // Milliseconds here, unlike the POST builder, which uses seconds for both the signature
        // and the time field.
        long currentTime = System.currentTimeMillis();
        String sign = "";
        // The default signature is the MD5 of the app key followed by the timestamp; for example,
        // key abc and time 1234 sign the string abc1234.
        sign = MD5.getMD5String(XxBaseInfo.gAppKey + currentTime);
        // For the login/pay-type URL the signed string becomes appId, then timestamp, then channel
        // ID. this.url must be non-null here, so set the URL before adding parameters.
        if (this.url.equals(BaseService.getInstance().Login_Pay_Type())) {
            //如果是切换  登陆  支付  验证必须是  appId + 时间 + 渠道ID
            sign = MD5.getMD5String(appId + currentTime + XxBaseInfo.gChannelId);
        }

        Context context = XxBaseInfo.gContext;
        // Falls back to the SDK's Application when the shared context has not been set yet.
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        // All keys below are string literals, which Java interns. A later put with the same
        // literal therefore replaces an entry in this identity map instead of duplicating it.
        params = new IdentityHashMap<>();
        // 签名
        params.put("sign", sign);//使用MD5加密算法产生的签名
        params.put("time", currentTime + "");//时间戳(毫秒)
        params.put("appid", appId);//应用ID
        params.put("os", "android");//操作系统的类型 默认Android
        params.put("placeid", CommonFunctionUtils.getSiteId(context));//代理ID
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));//代理人ID
        params.put("sdkversion", "3.4.3");//SDK版本号
        params.put("mtype", XxBaseInfo.gChannelId);//渠道ID
        //手机型号(品牌和机型号)
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        int netType = SystemUtil.getNetworkType(context);
        params.put("mnos", netType + "");
        params.put("uuid", Util.getDeviceParams(context));
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("sdk_version_code", "343");

        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("oaid", XxBaseInfo.gOAId);

        try {
            String packageName = context.getPackageName();
            params.put("pkg", packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String phpsessid = "";
        // The session ID prefers the current user's non-empty token, then the session object
        // stored after login (including the re-login in Callback), and otherwise an empty string.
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

        // user_id and user_name are sent only when an SDK user exists.
        if (XXSDK.getInstance().getUser() !=null ){
            params.put("user_id", XXSDK.getInstance().getUser().getUserID()+"");
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());
        }
    }
}
