/*
 * Builds the endpoint URLs the SDK calls. Each URL is a fixed scheme-and-host prefix, then the
 * shared DOMAIN value, then a fixed path. One instance is reached through getInstance, so every
 * caller reads the same DOMAIN and DOMAINS state. Assigning a new DOMAIN changes every URL built
 * after that, while strings built earlier keep the old host.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.net.HttpUtility;

import java.util.ArrayList;

public class BaseService extends HttpUtility {

    /**
     * Fixed when the class loads and not tied to DOMAIN, unlike the USER_AGREEMENTURL method,
     * which follows whatever DOMAIN currently holds.
     */
    public static String USER_AGREEMENTURL = "https://image.sdk-portal.example/html/user_agreement.html";
    /**
     * A format template with exactly one %s slot, so a single argument fills the gap between the
     * fixed prefix and suffix.
     */
    public static final String KEY = "YOUR_KEY_PREFIX#%s#YOUR_KEY_SUFFIX";
    /**
     * Each prefix ends in a dot with no host, and DOMAIN is appended with no separator. DOMAIN
     * must therefore be a bare host name with no scheme or slashes.
     */
    public static final String COMMON_DOMAIN_FACE = "https://face.";
    /**
     * Holds the same text as COMMON_DOMAIN_FACE, so URLs built from either prefix are identical.
     */
    public static final String COMMON_DOMAIN_FACES = "https://face.";
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";

    public ArrayList<String> DOMAINS = new ArrayList<>();
    /**
     * Host shared by every URL method below; the methods read it on each call rather than caching
     * it.
     */
    public String DOMAIN = "sdk-primary.example";

    private BaseService() {
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds or removes are seen by later
     * calls. When the list is null or empty, it is rebuilt with the two default hosts, primary
     * first.
     */
    public ArrayList<String> getDOMAINS() {
        if (DOMAINS == null || DOMAINS.size() == 0) {
            DOMAINS = new ArrayList<>();
            DOMAINS.add("sdk-primary.example");
            DOMAINS.add("sdk-backup.example");
        }
        return DOMAINS;
    }

    /**
     * The instance comes from the holder class, which the JVM initialises once, on first access.
     */
    public static BaseService getInstance(){
        return BaseUrlInner.singletonStaticInner;
    }


    /**
     * Holder class. Its field is public and not final, so reassigning it changes what getInstance
     * returns.
     */
    public static class BaseUrlInner {
        public static BaseService singletonStaticInner = new BaseService();
    }

    /****************************SDK接口****************************/
    /**
     * 账号
     */
    public String BASE_ACCOUNT_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/index.php";
    }


    /**
     * 激活
     */
    public String BASE_ACTIVATE_URL() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php";
    }


    /**
     * 支付
     */
    public String BASE_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/pm.php";
    }


    /**
     * 获取用户登录-支付方式
     */
    public String Login_Pay_Type() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php";
    }

    /**
     * sdk日志
     */
    public String LOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";
    }

    /**
     * sdk错误信息
     */
    public String SDK_ERRORLOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
    }


    /****************************平台接口****************************/
    /**
     * 获取用户协议URL
     */
    public String USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }


    /**
     * 上报用户信息到服务器
     */
    public String SUBMIT_DATA() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php";
    }



    /**
     * 上报支付信息
     */
    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    /**
     * 微信授权绑定角色上报接口
     */
    public String TENCENT_WX_AUTHOR() {
        // The route is chosen by the c and a query parameters, so any extra parameters must be
        // joined with & rather than ?.
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=partnerAuthorizeCallback";
    }

    /**
     * 激活上报
     */
    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";
    }

    /**
     * 头条上报
     */
    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    /**
     * 头条-成功事件上报接口
     */
    public String TT_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/success-log";
    }

    /**
     * 头条-内购数据上报
     */
    public String TT_REPORT_COLLECT() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=touTiao&a=collect";
    }

    /**
     * 广点通成功据上报接口
     */
    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    /**
     * 广点通充值数据上报接口
     */
    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }

    /**
     * 媒体上报接口
     */
    public String MEDIA_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/success-log";
    }

    /**
     * 媒体-推广规则数据上报
     */
    public String MEDIA_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/report-rule";
    }

    /**
     * 腾讯据整合日志上报
     */
    public String EVENT_UP_LOG(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }

    /**
     * 腾讯事件遥测
     */
    public String EVENT_TRACE(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    /**
     * 腾讯在线长链接检测
     */
    public String EVENT_HEART(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    /**
     * YSDK查询接口
     */
    public String YSDK_QUERY_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/query_new.php";
    }

    /**
     * YSDK支付接口
     */
    public String YSDK_PAY_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/callback.php";
    }

    /**
     * 获取充值方式
     */
    public String BASE_P_CHANGE(){
        // Produces the same URL as P_CHANGE, because COMMON_DOMAIN_FACES equals
        // COMMON_DOMAIN_FACE.
        return COMMON_DOMAIN_FACES + DOMAIN + "/mpsw/p_change.php";
    }

    /**
     * 支付完成通知
     */
    public String PAY_CLOSE_LOG(){
        return COMMON_DOMAIN_FACES + DOMAIN + "/mpsw/payCloseLog.php";
    }

}
