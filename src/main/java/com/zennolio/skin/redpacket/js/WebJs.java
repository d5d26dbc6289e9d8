/*
 * Bridges a WebView page to the game SDK. Page script calls the @JavascriptInterface methods,
 * which read or update the shared session in XxBaseInfo.gSessionObj. They reply either with a
 * return value (parameters, user data, domain) or by loading a javascript: URL back into mWebview.
 * WeChat binding runs in three steps: bindWeChat requests authorization, its callback hands the
 * result to initBaseResp, and the HTTP reply triggers the named JS callback. isSuucess, set by the
 * phone and real-name results, works with isForce to decide whether closeWebView may finish the
 * activity.
 */
package com.zennolio.skin.redpacket.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.bean.UserData;
import com.zennolio.skin.redpacket.bean.WxAuthRespBean;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * js 交互操作类
 */
public class WebJs  {

    public static final String TAG ="xinxin";
    /**
     * Used both as a Context and as the activity that is finished on close, coupon and logout.
     * initParams falls back to the application context when it is null.
     */
    public Activity mActivity;
    /**
     * When true, the page is a mandatory step: a failed phone bind or real-name result logs the
     * user out, and closeWebView will not close after a failure.
     */
    public boolean isForce;
    /**
     * Starts true so the page can be closed before any result arrives. Only getAuthentication and
     * getBindPhone change it, and the latest result wins.
     */
    public boolean isSuucess=true;
    public WebView mWebview;

    public WebJs(Activity mActivity,WebView mWebview,boolean isForce) {
        this.mActivity = mActivity;
        this.mWebview=mWebview;
        this.isForce=isForce;

    }

    /**
     * Starts WeChat authorization and returns at once. The result arrives later through
     * OauthAPICallback; its open id is what initBaseResp sends as the code parameter, and callback
     * names the xxWapMixedSDK function to call when the request ends.
     */
    @JavascriptInterface
    public void bindWeChat(final String callback){
        Log.i(TAG,"bindWeChat: "+callback);
        //请求微信授权
        OauthApi.getInstance().sendReqToWx(mActivity, new OauthAPICallback() {
            @Override
            public void onOauthCallback(AuthRespBean authRespBean) {
                initBaseResp(authRespBean.getOpenId(),callback);
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        Log.i(TAG, "closeWebView");
        // Finishes the activity unless the last phone or real-name result failed in a forced flow.
        // For example, isForce true with isSuucess false returns without closing, while isForce
        // false always closes.
        if(!isSuucess){
            if(isForce){
                return;
            }
        }
        mActivity.finish();
    }

    @JavascriptInterface
    public void switchUser(){
        Log.i(TAG,"game logout");
        logout();
    }

    /**
     * Returns the parameters from initParams as a JSON string, or an empty string if collecting
     * them threw.
     */
    @JavascriptInterface
    public String getAllParam() {
        return initParams();
    }

    @JavascriptInterface
    public void getAuthentication(boolean success,int adult,final String true_name,final String id_card){
        // Recorded before anything else so that closeWebView sees the outcome even when there is
        // no session.
        isSuucess=success;
        Log.i(TAG,"getAuthentication: "+success+" adult："+adult);

        if(success){//成功
            // Without a session the success values are dropped, because the adult flag and
            // identity fields are stored only on gSessionObj.
            if (XxBaseInfo.gSessionObj!=null){
                XxBaseInfo.gSessionObj.setAdult(adult);
                XxBaseInfo.gSessionObj.setTrue_name(true_name);
                XxBaseInfo.gSessionObj.setId_card(id_card);
            }
        }else {//失败
            if(isForce){
                logout();
            }
        }


    }

    @JavascriptInterface
    public void getBindPhone(boolean success,final String mobile_phone){
        isSuucess=success;
        Log.i(TAG,"getBindPhone: "+success+" mobile_phone："+mobile_phone);

        if(success){//成功

            // The session stores the bind flag as the string "1", while the SDK user takes the int
            // 1. Both are updated, then XxConnectSDK is told of the success.
            if (XxBaseInfo.gSessionObj!=null){
                XxBaseInfo.gSessionObj.setBindPhone("1");
                XxBaseInfo.gSessionObj.setPhone(mobile_phone);
            }
            if(XXSDK.getInstance().getUser()!=null){
                XXSDK.getInstance().getUser().setBindPhone(1);
            }
            XxConnectSDK.getInstance().setBindPhoneSucc(1,"绑定成功");

        }else {//失败
            if(isForce){
                logout();
            }
        }


    }

    @JavascriptInterface
    public void getCashCoupon(String coupon_id,String exchange_amount){
        Log.i(TAG,"getCashCoupon: "+coupon_id+" mobile_phone："+exchange_amount );
        // Stays 0 when parsing fails, which suppresses the event below. For example, "12.5" posts
        // 12.5f, while "abc" or "0" posts nothing.
        float mint=0;
        //解析兑换金额
        try {
            mint= Float.valueOf(exchange_amount);
        }catch (NumberFormatException e) {
            ToastUtils.toastShow(mActivity, "金额有误!");
            e.printStackTrace();
        }

        if(mint!=0){//金额有效时发送代金券事件
            // The coupon id is forwarded unchanged with the parsed amount to whichever EventBus
            // subscriber handles PayCouponEvent.
            EventBus.getDefault().post(new PayCouponEvent(mint,coupon_id));
        }
        if(mActivity!=null){
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public String getDomain(){
        // Builds the address from a fixed scheme and subdomain plus BaseService's DOMAIN, so the
        // page follows whatever domain the SDK is configured with.
        return "https://face."+ BaseService.getInstance().DOMAIN;
    }

    @JavascriptInterface
    public String getUserData(){
        // Starts from the copy stored under this key, so fields not set below, such as role and
        // server, keep their saved values. A new empty object is used when nothing is stored.
        UserData userData= (UserData) SPUtils.getObj(mActivity,"XINXIN_REDPACKET_USERDATA",null,UserData.class);
        if (null==userData){
            userData=new UserData();
        }
        String uid="";
        String sessionid="";
        String uname="";
        String phone="";
        String true_name="";
        String id_card="";
        int bind_wechat=0;
        if (XxBaseInfo.gSessionObj!=null){
            uid=XxBaseInfo.gSessionObj.getUid()+"";
            sessionid=XxBaseInfo.gSessionObj.getSessionid();
            uname=XxBaseInfo.gSessionObj.getUname();
            phone=XxBaseInfo.gSessionObj.getPhone();
            true_name=XxBaseInfo.gSessionObj.getTrue_name();
            id_card=XxBaseInfo.gSessionObj.getId_card();
            bind_wechat=XxBaseInfo.gSessionObj.getBind_wechat();
        }
        userData.setWx_app_id(XXHttpUtils.getStringFromMateData(mActivity,"XX_WX_APPID"));
        userData.setUser_id(uid);
        userData.setSession_id(sessionid);
        userData.setUser_name(uname);
        userData.setPhone(phone);
        userData.setReal_name(true_name);
        userData.setCard_id(id_card);
        userData.setBind_wx(bind_wechat);
        Log.i(TAG,"getUserData");
        // The filled object is not saved back; each call rebuilds it from storage and the current
        // session.
        return JsonUtils.toJson(userData);
    }

    /**
     * Collects app, SDK, device and hardware values into a map and serializes it as one JSON
     * object. Each context-based call uses mActivity, or the application context when mActivity is
     * null. Any exception aborts the whole collection, and the method returns an empty string
     * rather than partial data.
     */
    private String initParams() {

        String siteId = "";
        String agentId = "";
        String version = "";
        String versionCode = "";
        String game_version_code="";
        String sdkversion = "";
        String sdkversionCode = "";
        String sdk_version= "";
        String sdk_version_code= "";
        String appId = "";
        String os = "";
        String deviceBrand = "";
        String systemModel = "";
        String systemVersion = "";
        int mNetworkType = -1;
        String channelCode = "";
        String signatureMD5 = "";
        String signatureSHA1 = "";
        String signatureSHA256 = "";
        String oaid = "";
        String pkg = "";
        String xx_uuid = "";

        String memory= "";
        String remain_memory="";
        String cpu_name= "";
        String cpu_count= "";
        String cpu_max_frequency= "";
        String disk_size="";
        String remain_disk_size="";
        String resolution = "";

        // IdentityHashMap compares keys by reference. Each key here is a distinct literal, so
        // every put adds its own entry, though the key order in the JSON is not fixed.
        Map<String, String> map = new IdentityHashMap<>();
        JSONObject jsonObject = null;
        try {
            //初始化appid
            appId = XxBaseInfo.gAppId;

            siteId = CommonFunctionUtils.getSiteId(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("placeid", siteId);

            agentId = CommonFunctionUtils.getAgentId(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("agent_id", agentId);

            version = CommonFunctionUtils.getVersion(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("version", version);

            versionCode = CommonFunctionUtils.getVersionCode(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext()) + "";
            map.put("versionCode", versionCode);

            // Read from the same call as versionCode, so the page receives the same value under
            // both keys.
            game_version_code = CommonFunctionUtils.getVersionCode(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext()) + "";
            map.put("game_version_code", game_version_code);

            // The SDK version is sent under two key spellings each, in dotted and numeric form,
            // with fixed values.
            sdkversion = "3.4.3";
            map.put("sdkversion", sdkversion);

            sdk_version = "3.4.3";
            map.put("sdk_version", sdk_version);

            sdkversionCode = "343";
            map.put("sdkversionCode", sdkversionCode);

            sdk_version_code = "343";
            map.put("sdk_version_code", sdk_version_code);

            map.put("appid", appId);


            os = "android";
            map.put("os", os);

            deviceBrand = SystemUtil.getDeviceBrand();
            map.put("devicebrand", deviceBrand);


            systemModel = SystemUtil.getSystemModel();
            map.put("model", systemModel);

            systemVersion = SystemUtil.getSystemVersion();
            map.put("systemversion", systemVersion);

            mNetworkType = SystemUtil.getNetworkType(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("mnos", mNetworkType + "");

            channelCode = XxBaseInfo.gChannelId;
            map.put("mtype", channelCode);

            signatureMD5 = GetSingInfoUtils.signatureMD5(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("signatureMD5", signatureMD5);

            signatureSHA1 = GetSingInfoUtils.signatureSHA1(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("signatureSHA1", signatureSHA1);

            signatureSHA256 = GetSingInfoUtils.signatureSHA256(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("signatureSHA256", signatureSHA256);

            oaid = XxBaseInfo.gOAId;
            map.put("oaid", oaid);

            pkg = mActivity != null ? mActivity.getPackageName() : XXSDK.getInstance().getApplication().getApplicationContext().getPackageName();
            map.put("pkg", pkg);

            xx_uuid = Util.getDeviceParams(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("uuid", xx_uuid);


            memory = MobileInfoUtil.getRamTotalMemory(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("memory",memory);

            remain_memory = MobileInfoUtil.getRamAvailableMemory(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("remain_memory",remain_memory);

            cpu_name = MobileInfoUtil.getCpuHardWare();
            map.put("cpu_name",cpu_name);

            cpu_max_frequency = MobileInfoUtil.getCpuMaxFreq();
            map.put("cpu_max_frequency",cpu_max_frequency);

            cpu_count = MobileInfoUtil.getCpuCores()+"";
            map.put("cpu_count",cpu_count);

            disk_size = MobileInfoUtil.getRomTotalMemory();
            map.put("disk_size",disk_size);

            remain_disk_size = MobileInfoUtil.getRomAvailableMemory();
            map.put("remain_disk_size",remain_disk_size);

            resolution = MobileInfoUtil.getScreenResolution(mActivity != null ? mActivity : XXSDK.getInstance().getApplication().getApplicationContext());
            map.put("resolution",resolution);

            // Built only after every value has been read; an exception before this line leaves
            // jsonObject null.
            jsonObject = new JSONObject(map);
            Log.i(TAG,"initParams: "+jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject!=null?jsonObject.toString(): "";
    }


    /**
     * Asks the server to end the session. Only on success does it report CODE_LOGOUT_SUCCESS to
     * the SDK, clear XxConnectSDK's user info and close the activity; on error it just shows the
     * message and leaves the page open.
     */
    private void logout(){
        ServicesUtil.unLogin(mActivity, new UnLoginServiceCallback() {
            @Override
            public void onError(int errorCode, String errorStr) {
                ToastUtils.toastShow(mActivity,errorStr);
            }

            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                XxConnectSDK.getInstance().setUserInfoNull();
                mActivity.finish();

            }
        });
    }
    /**
     * Posts the WeChat code to the auth endpoint with source, app id and bind_wx fixed, showing a
     * progress dialog on mActivity. JavaScript interface methods run on a WebView background
     * thread, so the request and its dialog are started on the UI thread.
     */
    private void initBaseResp(final String code, final String callback){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                XxHttpUtils.getInstance().post()
                        .url(BaseService.getInstance().TENCENT_WX_AUTHOR())
                        .addParams("source", "partner")
                        .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mActivity,"XX_WX_APPID"))
                        .addParams("bind_wx", "1")
                        .isShowprogressDia(true,mActivity)
                        .addParams("code", code)
                        .build().execute(new CallBackAdapter<WxAuthRespBean>(WxAuthRespBean.class) {

                    @Override
                    public void onError(int status_code, String msg) {
                        Log.e(TAG, "onError: "+status_code+"::"+msg);
                        ToastUtils.toastShow(mActivity, msg);
                        // Failure and success both call the same xxWapMixedSDK function with no
                        // arguments. The page must learn the outcome another way, such as reading
                        // getUserData, whose bind_wx reflects the session flag that only success
                        // sets.
                        if(mWebview!=null){
                            // Posting runs loadUrl on the UI thread, which WebView calls require.
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebview.loadUrl("javascript:xxWapMixedSDK."+callback+"()");
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(WxAuthRespBean wxAuthRespBean) {
                        Log.i(TAG,"bindWeChat: "+callback);
                        // On success only the session flag changes; the fields of wxAuthRespBean
                        // are not read.
                        if (null!=XxBaseInfo.gSessionObj){
                            XxBaseInfo.gSessionObj.setBind_wechat(1);
                        }
                        if(mWebview!=null){
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebview.loadUrl("javascript:xxWapMixedSDK."+callback+"()");
                                }
                            });
                        }

                    }
                });
            }
        });
    }

    private void loadJs(String mUrl,String js){


    }

}
