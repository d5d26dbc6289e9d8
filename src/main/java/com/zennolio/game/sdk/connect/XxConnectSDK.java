/*
 * A single shared instance sits between the game and the underlying SDK layers, covering init,
 * login, logout, pay, exit, phone binding, real-name verification and activity lifecycle
 * forwarding. Init runs initSDK, then doInitSDK, then getDomain (which walks the domain list until
 * the config request works), then checkAgreement, then init; init ends in getLoginType or xxLogin,
 * and either one reports CODE_INIT_SUCCESS and can resume a login that was asked for early. Pay
 * runs sdkPay, then getOrder, then onGetOrder, then doPay, and doPay routes to ControlCenter or
 * the XinxinPay plugin. Mutable flags (isGetOreder, isGetLoginType, isLoginAfter,
 * mLoginPlatformFlag) and the static mSDKCallBack are shared across these async callbacks and gate
 * re-entry. Both isXinxin variants choose which branch each public call takes.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.SafeManagerCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.AuthenticationDialog;
import com.zennolio.gamesdk.dialog.BindingPhoneDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.MDIDHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.logreport.action.ReportAction;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Instances are reached through getInstance, and every game-facing call goes through that shared
 * object, so flags set by one call are seen by later ones.
 */
public class XxConnectSDK {

    /**
     * Created lazily by getInstance on first use; because it is public and static, it can also be
     * replaced directly.
     */
    public static XxConnectSDK mInstance;
    //回调给游戏的结果
    public static XxSDKCallBack mSDKCallBack;

    /**
     * Used as the tag in error and info uploads to SystemService, so server logs can be grouped by
     * this class.
     */
    public final String TAG = "" + XxConnectSDK.class.toString();
    /**
     * Upper bound on params.getPrice() checked in doPay after the pay type is fetched; for
     * example, a price of 10001 gets a toast and no payment, while 10000 passes.
     */
    public final int mMaxPrice = 10000;

    // 0：三方渠道
    public final String THIRDPLATFORM = "0";
    // 1：信鑫全渠道
    public final String XXPLATFORM = "1";
    // 登录平台标识
    public String mLoginPlatformFlag = "0";
    // 支付参数
    public XXPayParams mPayParams;
    // 是否正在获取订单
    public boolean isGetOreder = false;
    //是否拿到信鑫 平台类型
    public boolean isGetLoginType = false;
    //初始化配置
    public ConfigBean configBean;
    // 当前域名访问下标
    public int DOMAINS_CURRENT_INDEX = 0;
    // 获取平台类型后是否继续登录
    public boolean isLoginAfter = false;

    /**
     * Public constructor, so separate instances are possible, but only the one held in mInstance
     * is used by getInstance callers.
     */
    public XxConnectSDK() {
    }

    /**
     * Stored by sdkForceVerify and read by setAuthenticationSucc/Fail; it stays null until a
     * verification is started, and both notifiers skip a null value.
     */
    public AuthenticationCallBack authenticationCallBack = null;
    /**
     * Stored by sdkBindPhone and read by setBindPhoneSucc/Fail; each new bind request replaces the
     * previous callback.
     */
    public BindPhoneCallBack bindPhoneCallBack = null;

    /**
     * Lazy creation with a plain null check; the first caller creates the instance that every
     * later call shares.
     */
    public static XxConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XxConnectSDK();
        }

        return mInstance;
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    /**
     * Sends the order request and hands a usable order to onGetOrder. Every callback path clears
     * isGetOreder, which sdkPay sets to block duplicate orders. It needs a logged-in user from
     * XXSDK, which sdkPay checks first.
     */
    public void getOrder(final Activity activity, final XXPayParams params) {

        try {
            // The same timestamp goes into both the "time" parameter and the sign, which is MD5 of
            // app key plus millisecond time; for example, key "k" and time 123 give MD5 of "k123".
            // Reading the clock twice could make the two values disagree.
            long timestamp = System.currentTimeMillis();
            String sign = MD5.getMD5String(XxBaseInfo.gAppKey + timestamp);
            XxHttpUtils
                    .getInstance()
                    .postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", timestamp + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM",
                            params.getPrice() + "")
                    .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("rli", params.getRoleId())
                    .addParams("rlN", params.getRoleName())
                    .addParams("srvri", params.getServerId())
                    .addParams("srvrN", params.getServerName())
                    .addParams("ext",
                            params.getExtension())
                    .addParams("prdti", params.getProductId())
                    .addParams("prdtN", params.getProductName())
                    .addParams("prdtD", params.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID())
                    .addParams("ratio",
                            XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "")
                    .addParams("sign", sign)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        // Clears the in-flight flag first so the player can retry, shows the
                        // failure toast on the UI thread, then reports CODE_PLACE_ORDER_FAIL to
                        // the listener and uploads the error code.
                        @Override
                        public void onError(final int errorCode, final String message) {
                            XxConnectSDK.this.isGetOreder = false;
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            XXSDK.getInstance().onResult(XXCode.CODE_PLACE_ORDER_FAIL, "get order fail");
                            SystemService.getInstance().upErrorToServer(TAG, "get order failed. the state is " + errorCode);
                        }

                        // The server answered with an order body that counts as failed; the game
                        // gets CODE_PLACE_ORDER_FAIL, and the tips dialog with server-supplied
                        // buttons and message appears only when is_sm_pop is 1.
                        @Override
                        public void onErrorBySm(Order mOrder) {
                            XxConnectSDK.this.isGetOreder = false;
                            XXSDK.getInstance().onResult(XXCode.CODE_PLACE_ORDER_FAIL, "get order fail");
                            // getData() is used without a null check, so this path depends on the
                            // server sending a data block with the refusal.
                            if (mOrder.getData().getIs_sm_pop() == 1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity,
                                        mOrder.getData().getSm_buttons(), mOrder.getData().getSm_message());
                            }
                        }

                        // On success the is_sm_pop flag still wins: when it is 1 only the tips
                        // dialog is shown and no payment starts; any other value continues to
                        // onGetOrder and records the get_oi_success point.
                        @Override
                        public void onNext(Order mOrder) {
                            XxConnectSDK.this.isGetOreder = false;
                            if (mOrder.getData().getIs_sm_pop() == 1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity,
                                        mOrder.getData().getSm_buttons(), mOrder.getData().getSm_message());
                            } else {
                                XxConnectSDK.this.onGetOrder(activity,params,mOrder.getData());
                                PointUtils.reportPoint("get_oi_success","");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    public XXPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Queries the login status with the current username as "session", or an empty string when no
     * user or no name exists, and passes the parsed UserInfo or the error to the callback if one
     * was given.
     */
    public void getUserInfo(final VerifiedInfoCallback verifiedInfoCallback) {
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("getLoginStatus")
                .addParams("session", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())) ? XXSDK.getInstance().getUser().getUsername() : "")
                .build()
                .execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        if (verifiedInfoCallback != null) {
                            verifiedInfoCallback.onFailure(errorCode, msg);
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (verifiedInfoCallback != null) {
                            verifiedInfoCallback.onSuccess(userInfo);
                        }
                    }
                });
    }

    /**
     * On Android 10 (Q) and later, init waits for MDIDHelper to deliver the OAID, because
     * doInitSDK and the requests after it can use XxBaseInfo.gOAId. Older versions initialise at
     * once.
     */
    public void initSDK(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    // The OAID is stored before doInitSDK runs, and init is posted to the UI
                    // thread because it shows dialogs and starts requests from the activity.
                    @Override
                    public void MDIDValid(String oaid, String vaid, String aaid) {
                        XxBaseInfo.gOAId = oaid;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doInitSDK(activity, savedInstanceState, listener);
                            }
                        });
                    }
                });

                mdidHelper.start();
            } catch (Exception e) {
                // If the helper cannot be created or started, init still goes ahead, just without
                // an OAID.
                doInitSDK(activity, savedInstanceState, listener);
            }
        } else {
            doInitSDK(activity, savedInstanceState, listener);
        }

    }

    /**
     * Registers a reflective handler through XxClassInvokeUtils.env. When the handler sees an
     * "onComplete" call, it RSA-encrypts the first argument's text with the default key,
     * URL-encodes it as UTF-8, stores it in XxBaseInfo.gDes and then reports success. doInitSDK
     * passes a null callback.
     */
    public void initSafeManager(Context context, final SafeManagerCallback callback) {
        try {
            XxClassInvokeUtils.env(context, new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Method calls with any other name, or with null args, are ignored, and the
                    // handler returns null for all of them.
                    if (method != null && "onComplete".equals(method.getName())) {
                        if (args != null) {
                            try {
                                LogUtil.i(args[0].toString());
                                XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Registered with XXSDK in doInitSDK; it turns SDK result codes into calls on the game's
     * mSDKCallBack, which must already be set.
     */
    public XXSDKListener mSDKListener = new XXSDKListener() {

        // On a successful login, the announcement request goes out first and the game then gets
        // the user. After that, the isXinxin branch checks for an account upgrade, and the other
        // branch loads the login config that can start the float view. A failed login is only
        // uploaded as an error; the game is not called.
        @Override
        public void onAuthResult(XxUser xxAuthResult) {
            if (xxAuthResult.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(xxAuthResult);
                if (isXinxin()) {
                    chackAccountUpgrade();
                } else {
                    // XxBaseInfo.gContext is cast to Activity here, so that context must hold an
                    // activity when a login result arrives.
                    getConfig((Activity) XxBaseInfo.gContext);
                }
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final XXUToken authResult) get Token fail !");
            }
        }

        @Override
        public void onResult(int code, String msg) {

            LogUtil.i("code : " + code + ",message : " + msg);
            // With isXinxin true and Constants.ISPAYCALLBACK already true, codes 10, 33 and 11
            // stop here and never reach the game; every other code continues to the switch.
            if (isXinxinPayCallBack(code)) {
                return;
            }

            switch (code) {
                case XXCode.CODE_INIT_SUCCESS:
                case XXCode.CODE_INIT_FAIL:
                    mSDKCallBack.onInitResult(code);
                    break;

                case XXCode.CODE_PAY_SUCCESS:
                case XXCode.CODE_PAY_FAIL:
                case XXCode.CODE_PAY_CANCEL:
                case XXCode.CODE_PLACE_ORDER_FAIL:
                    // Sets ISPAYCALLBACK before forwarding, so while it stays true the
                    // isXinxinPayCallBack filter above drops later 10, 33 or 11 results in the
                    // isXinxin mode.
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;

                // Logout turns off the auto-login preference, removes both float views, reports
                // the logout and blanks the user before the game is told, so the game sees an
                // already cleared user.
                case XXCode.CODE_LOGOUT_SUCCESS:
                    Context context = XxBaseInfo.gContext;
                    if (context != null) {
                        SPUtils.put(context, "isautologin", false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    ActivityFloatView.getInstance().onDestroyFloatView();
                    DataReportUtils.getDefault().onLogoutReport();
                    setUserInfoNull(); //用户退出登录，用户信息清空
                    mSDKCallBack.onLogoutResult(code);
                    break;

                // Exceptions thrown by the game's own exit handler are caught and logged so they
                // do not escape back into the SDK's result dispatch.
                case XXCode.CODE_EXIT_SUCCESS:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                    break;

                // The privilege code forwards the raw message along with the current channel id,
                // wrapped in an ExtensionBean.
                case XXCode.CODE_PRIVILEGE:
                    mSDKCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, msg));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查隐私协议 是否同意
     */
    private void checkAgreement(final Activity activity, final Bundle savedInstanceState) {
        // The agreement dialog appears only when the config was loaded, gamenotice is 1 and the
        // INSTALL_TREATY preference is still empty. In that case init waits for the agree click; a
        // null configBean, which happens after all domains fail, skips the dialog and inits at
        // once.
        if (configBean != null
                && configBean.getGamenotice() == 1
                && TextUtils.isEmpty((String) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
            DialogManager
                    .getDefault()
                    .showAgreementDialog(activity, configBean.getGamedict(), new AgreementCheckCallBack() {
                        @Override
                        public void agreeClick() {
                            init(activity);
                        }
                    });
        } else {
            init(activity);
        }

        // Activation, log upload, reporting setup, the announcement request and the version check
        // all run right away, even while the agreement dialog is still waiting for a click.
        XinxinManage.getInstance().activateGame(activity);
        XinxinManage.getInstance().updataLog(activity);

        LogReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        DataReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        // At this point usually no user is logged in yet, so the token and username parameters of
        // the announcement request go out empty.
        startAnnouncementDia();

        VersionUpdateManager.getDefault().checkVersion(activity);
    }

    /**
     * Runs on the UI thread after an order exists. It keeps the params, shows a loading dialog and
     * asks the server which platform should handle this payment before routing it.
     */
    private void doPay(final Activity activity, final XXPayParams params) {
        mPayParams = params;
        // yyb stays 0 except for channel "5005" with isYsdk set, the same rule getLoginType uses.
        int yyb = 0;
        if("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk){
            yyb = 1; //标识 是小包YSDK
        }
        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("pay")
                .addParams("json", "1")
                .addParams("yyb", yyb + "")
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("platform", XxBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {

                    // A failed pay-type lookup records get_pay_failed and shows the server message
                    // as a toast on the UI thread; the game receives no pay result from this path.
                    @Override
                    public void onError(int errorCode, final String msg) {
                        try {
                            PointUtils.reportPoint("get_pay_failed","");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastShow(activity, msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The price limit is checked only here, after the order was already created in
                    // getOrder, so an oversized price leaves a created order with no payment
                    // started.
                    @Override
                    public void onNext(LoginType mLoginType) {
                        if (params.getPrice() > mMaxPrice) {
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                            return;
                        }
                        // The isXinxin mode, or a server platform of "1" or "4", pays through
                        // ControlCenter with that platform string; any other platform goes to the
                        // XinxinPay plugin.
                        if (isXinxin() || "1".equals(mLoginType.getPlatform()) || "4".equals(mLoginType.getPlatform())) {
                            xinxinPay(activity, mLoginType.getPlatform(), params);
                            PointUtils.reportPoint("get_pay_success","");
                        } else {
                            if (!isXinxin()) {
                                XinxinPay.getInstance().pay(params);
                            } else {
                                XinxinPay.getInstance().pay(params);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the login-time config after a login outside the isXinxin branch; a null activity skips
     * it, and request errors are ignored, leaving the float view as it was.
     */
    private void getConfig(final Activity activity) {
        if (activity != null) {
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("loginInitConfig")
                    .addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "")
                    .build()
                    .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                        @Override
                        public void onError(int errorCode, String msg) {
                        }

                        @Override
                        public void onNext(LoginConfigBean mLoginConfigBean) {
                            // Only float_window 1 touches the view: the old float view is
                            // destroyed, the config is saved as JSON under LOGINDATA, and then a
                            // new float view starts on this activity.
                            if (mLoginConfigBean.getData().getFloat_window() == 1) {
                                FloatView.getInstance().onDestroyFloatView();
                                SPUtils.put(activity, "LOGINDATA", JsonUtils.toJson(mLoginConfigBean.getData()));
                                FloatView.getInstance().startFloatView(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the init config from the current domain and moves on to the next known domain on
     * each failure. It always ends in checkAgreement, either after a success or after the list
     * runs out. With no network, a dialog that exits the app is shown instead.
     */
    private void getDomain(final Activity mContext, final Bundle savedInstanceState) {
        if (!XXSDKTools.isNetworkAvailable(mContext)) {
            showErrorDialog(mContext, "温馨提示", "网络异常，请检查网络");
            return;
        }
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("update")
                .isShowprogressDia(true, mContext, "初始化中....")
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {

                    @Override
                    public void onError(int errorCode, String msg) {
                        // The cached DOMAIN_LIST preference wins over DomainUtils' stored list;
                        // whichever applies is appended to BaseService's domain list on every
                        // failure, so that list grows with each retry.
                        if (SPUtils.getList(mContext, "DOMAIN_LIST") != null &&
                                SPUtils.getList(mContext, "DOMAIN_LIST").size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(mContext, "DOMAIN_LIST"));
                        } else if (DomainUtils.getDomainUrls(mContext) != null && DomainUtils.getDomainUrls(mContext).size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(mContext));
                        }
                        ArrayList<String> inList = BaseService.getInstance().getDOMAINS();
                        // Copying through a LinkedHashSet removes duplicates but keeps first-seen
                        // order, so indices stay stable across retries; for example, [a, b, a, c]
                        // plus another [a, b, c] becomes [a, b, c].
                        LinkedHashSet<String> resultLinkedHashSet = new LinkedHashSet<>(inList);
                        ArrayList<String> outList = new ArrayList<>(resultLinkedHashSet);
                        // Index 0 is the built-in first domain set in doInitSDK, so the first
                        // failure tries outList[1]. With [a, b, c], failures move from a to b to
                        // c, and a failure on c (index 2, the last) ends the retries.
                        if (outList.size() > 0 && DOMAINS_CURRENT_INDEX < outList.size() - 1) {
                            DOMAINS_CURRENT_INDEX++;
                            BaseService.getInstance().DOMAIN = outList.get(DOMAINS_CURRENT_INDEX);
                            getDomain(mContext, savedInstanceState);
                            LogUtil.e("doMainUrls:" + outList.get(DOMAINS_CURRENT_INDEX));
                        } else {
                            // Once all domains have failed, init continues with configBean still
                            // null, so checkAgreement skips the agreement dialog.
                            checkAgreement(mContext, savedInstanceState);
                        }
                    }

                    @Override
                    public void onNext(ConfigBean mConfigBean) {
                        // configBean is stored before anything else, because checkAgreement and
                        // sdkLogin read it for the agreement rule.
                        configBean = mConfigBean;
                        preloadRedPacketIcon(mContext, mConfigBean);

                        // domain_status 1 accepts the current domain and continues. Any other
                        // value switches to the first server-listed domain and asks again, so the
                        // flow goes on only once a domain reports status 1.
                        if (mConfigBean.getDomain_list() != null && mConfigBean.getDomain_list().size() > 0) {
                            if (mConfigBean.getDomain_status() == 1) {
                                checkAgreement(mContext, savedInstanceState);
                            } else {
                                BaseService.getInstance().DOMAIN = mConfigBean.getDomain_list().get(0);
                                getDomain(mContext, savedInstanceState);
                            }
                            // The server's domain list is cached in both stores after the next
                            // step has been started, so the fallback in onError can use it on a
                            // later launch.
                            DomainUtils.setDomainUrls(mContext, mConfigBean.getDomain_list());
                            SPUtils.putList(mContext, "DOMAIN_LIST", mConfigBean.getDomain_list());
                        } else {
                            checkAgreement(mContext, savedInstanceState);
                        }

                        // These globals are filled only on a successful config load, so after a
                        // total failure they keep whatever values they had before.
                        XxBaseInfo.MIXED_SDK_URL = mConfigBean.getMixed_sdk_url();
                        XxBaseInfo.gAgreementChecked = mConfigBean.getAgreement_checked();
                        if (!TextUtils.isEmpty(mConfigBean.getAgreement_url())) {
                            BaseService.USER_AGREEMENTURL = mConfigBean.getAgreement_url();
                        }

                        // 会话配置
                        try {
                            // The reported switch is the inverse of use_heart: 1 gives false and
                            // any other value gives true. heart_time is read as seconds and
                            // converted to milliseconds, so 30 becomes 30000.
                            boolean isSessionSwitch =  (mConfigBean.getUse_heart() != 1);
                            long sessionTime = mConfigBean.getHeart_time()*1000;
                            JSONObject properties = new JSONObject();
                            properties.put(ReportAction.SDK_SESSION_SWITCH,isSessionSwitch);
                            properties.put(ReportAction.SDK_SESSION_TIME,sessionTime);
                            DataReportUtils.getDefault().onReport( ReportAction.SDK_SESSION_SWITCH,properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取渠道配置
     */
    private void getLoginType(final Activity activity) {

        // Asks the server which platform handles login for this channel, using the same yyb rule
        // as doPay. Until this succeeds, isGetLoginType stays false and sdkLogin keeps asking
        // again.
        int yyb = 0;
        if("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk){
            yyb = 1; //标识 是小包YSDK
        }

        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("login")
                .addParams("json", "1")
                .addParams("yyb", yyb + "")
                .addParams("platform", XxBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // Leaving the flag false makes the next sdkLogin request the type again
                        // instead of logging in with an unknown platform.
                        isGetLoginType = false;
                        showTipDialog(activity, msg);
                        SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail" + msg);
                        PointUtils.reportPoint("get_login_type_error","");
                    }

                    @Override
                    public void onNext(LoginType mLoginType) {
                        isGetLoginType = true;
                        // Once mLoginPlatformFlag holds "1", isXinxin returns true for every later
                        // call, even on a channel that init treated as third-party.
                        mLoginPlatformFlag = mLoginType.getPlatform();
                        // Java reads this as (non-empty and equal to "1") or isXinxin(); when
                        // neither holds, init success is not reported from here.
                        if (!TextUtils.isEmpty(mLoginPlatformFlag) && mLoginPlatformFlag.equals(XXPLATFORM) || isXinxin()) {
                            XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS, "init success");
                        }

                        // Resumes a login that sdkLogin deferred. isGetLoginType is already true,
                        // so that sdkLogin call proceeds instead of asking for the type again.
                        if (isLoginAfter) {
                            sdkLogin(activity);
                            isLoginAfter = false;
                        }
                    }
                });
    }

    /**
     * The choice uses isXinXin, which looks only at channel and metadata, because no server
     * platform is known yet. The channel branch resolves locally in xxLogin, and every other
     * channel fetches the login type and initialises the underlying SDK.
     */
    private void init(final Activity activity) {
        if (!isXinXin()) {
            getLoginType(activity);
            XXSDK.getInstance().init(activity);
        } else {
            xxLogin(activity);
        }
    }

    /**
     * App info is set first because the channel id, app key and app id that later requests and
     * isXinxin read come from it.
     */
    private void doInitSDK(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        setAppInfo(activity);
        initSafeManager(activity,null);
        Log.i("xinxin", "sdkversion: 3.4.3");

        // When runtime permissions are still missing, only the settings dialog is shown. The
        // listener is never stored, so the game receives no init result from this run.
        if (!PermissionTools.isOldPermissionSystem(activity) && PermissionUtil.checkNeedPermission()) {
            showPermissionRequestDialog(activity);
            return;
        }

        // The game callback must be stored and the listener registered before any network step,
        // since results can arrive as soon as requests finish.
        mSDKCallBack = listener;
        XXSDK.getInstance().setSDKListener(mSDKListener);
        onCreate(savedInstanceState);
        LogUtil.init();
        // Starts at the first built-in domain, which matches DOMAINS_CURRENT_INDEX starting at 0
        // for the failover in getDomain.
        BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
        getDomain(activity, savedInstanceState);
    }

    /**
     * Returns false in the isXinxin mode; otherwise it asks the user plugin whether it supports
     * "exit".
     */
    private boolean isSupportExit() {
        if (!isXinxin()) {
            return XinxinUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * True only in the isXinxin mode for codes 10, 33 or 11 once ISPAYCALLBACK is set; onResult
     * uses it to drop those results.
     */
    private boolean isXinxinPayCallBack(int code) {
        return isXinxin()
                && (code == 10 || code == 33 || code == 11)
                && Constants.ISPAYCALLBACK;
    }

    /**
     * Reads a payment result from an activity result, but only while the pay dialog flag is set,
     * in the isXinxin mode, and with non-null data.
     */
    private void payActivityResult(final int requestCode, int resultCode, Intent data) {
        if (!Constants.XXPAYDIALOGSHOWING) {
            return;
        }

        if (!isXinxin()) {
            return;
        }

        if (data == null) {
            LogUtil.e("data == null");
            return;
        }

        String respCode = data.getStringExtra("resultCode");

        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);

        // Falls back to the "pay_result" extra when "resultCode" is missing or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }

        // Mapping: "success" in any case gives 10; "cancel" in any case, an empty value or exactly
        // "NOTPAY" gives 33; "fail" in any case gives 11. Anything else, for example "notpay" in
        // lower case, stays 10033 with an empty message and reports nothing to XXSDK.
        int code = 10033;
        String msg = "";
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            code = 10;
            msg = "支付成功";
            XXSDK.getInstance().onResult(10, "pay success");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")
                || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            code = 33;
            msg = "支付取消";
            XXSDK.getInstance().onResult(33, "pay cancel");
        } else if (!TextUtils.isEmpty(respCode)
                && respCode.equalsIgnoreCase("fail")) {
            code = 11;
            msg = "支付失败";
            XXSDK.getInstance().onResult(11, "pay fail");
        } else {
            code = 10033;
        }
        // The event is posted for every mapped outcome, including the unrecognised 10033 case.
        EventBus.getDefault().post(new PayResultEvent(
                code, msg));
    }

    /**
     * Preloads the event icon into Glide's disk cache only when event info exists and its status
     * is true; the whole config is saved as JSON under INITDATA either way.
     */
    private void preloadRedPacketIcon(Activity activity, ConfigBean configBean) {
        if (configBean.getEventInfo() != null && configBean.getEventInfo().isStatus()) {
            Glide.with(activity)
                    .load(configBean.getEventInfo().getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    // 按原始尺寸预加载
                    .preload();
        }

        SPUtils.put(activity, "INITDATA", JsonUtils.toJson(configBean));
    }

    /**
     * Asks for PermissionUtil.perms and, once all are granted, starts initSDK again from the top
     * with the same arguments.
     */
    private void requestPermission(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        XxAPI.getInstance().requestPermissions(activity,
                PermissionUtil.perms, new XxPermissionCallbackAdapter() {

                    @Override
                    public void hasPermission() {
                        LogUtil.i("all permission done");
                        initSDK(activity, savedInstanceState, listener);
                    }
                });
    }

    /**
     * Builds the app info from manifest metadata and passes it to ControlCenter; the red packet
     * user data is then cleared on every init.
     */
    private void setAppInfo(Activity activity) {
        XxAppInfo xxAppInfo = new XxAppInfo();
        xxAppInfo.setCtx(activity);

        xxAppInfo.setAppId(XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID") + "");
        xxAppInfo.setAppKey(XXHttpUtils.getStringFromMateData(activity, "XINXIN_APP_KEY"));
        // A missing or zero XINXIN_CHANNELID becomes 67; for example, metadata 0 gives "67" and
        // metadata 5005 gives "5005".
        xxAppInfo.setChannelId((XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 0 ? 67 : XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID")) + "");
        xxAppInfo.setYsdk(XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_ISYSDK"));
        xxAppInfo.setFloatViewPosition(XXHttpUtils.getIntFromMateData(activity, "XINXIN_FLOATVIEW"));
        XxBaseInfo.SDK_ENTER_BY_URL = XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SDK_URL");
        String logo = XXHttpUtils.getStringFromMateData(activity, XXCode.XINXIN_LOGO);
        // An empty or missing logo entry falls back to "xinxin"; startAnnouncementDia compares
        // this value with "redpacket".
        XxBaseInfo.gXinxinLogo = TextUtils.isEmpty(logo) ? "xinxin" : logo;
        ControlCenter.getInstance().inital(xxAppInfo);

        clearCache(activity);
    }

    /**
     * The only button finishes the activity and ends the process, so init never continues after
     * this dialog.
     */
    private void showErrorDialog(final Activity context, String title, String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.finish();
                        System.exit(0);
                    }
                });

        builder.show();
    }

    /**
     * The right button opens this app's system settings page with request code 200, then exits the
     * process right away; the left button does nothing.
     */
    private void showPermissionRequestDialog(final Activity activity) {
        DialogManager
                .getDefault()
                .showCommonDialog(activity, "缺少权限", PermissionUtil.getPermissionDes(), true,
                        false, true, new ClickCallback() {

                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivityForResult(intent, 200);
                                    System.exit(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * The list is passed in the fragment arguments under "permission", so its implementation must
     * be Serializable or the cast fails.
     */
    private void showPermissionTipDialog(Activity activity, List<LoginType.ListsBean> lists) {
        DialogFragment fragment = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) lists);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(fragment, "XxPermissionTipDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows a login notice whose buttons both do nothing; a missing or finishing activity skips it
     * so the dialog never attaches to a dead window.
     */
    private void showTipDialog(final Activity activity, String msg) {
        //判断Activity 是否挂了
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DialogManager
                .getDefault()
                .showCommonDialog(activity, "登录提示", msg, true,
                        false, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
    }

    /**
     * Sends the user id and token, each an empty string when absent, and stores the returned state
     * in XxBaseInfo.isHaveAccountUpgrade; errors leave the previous value in place.
     */
    public void chackAccountUpgrade() {
        String sdkUserID = "";
        String token = "";
        XxUser user = XXSDK.getInstance().getUser();

        if (user != null) {
            sdkUserID = XXSDK.getInstance().getUser().getUserID() + "";
            if (!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                token = XXSDK.getInstance().getUser().getToken();
            }
        }

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", token)
                .addParams("uid", sdkUserID)
                .build()
                .execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {

                    @Override
                    public void onError(int errorCode, String msg) {
                    }

                    @Override
                    public void onNext(ChackAccountUpgradeBean mChackAccountUpgradeBean) {
                        XxBaseInfo.isHaveAccountUpgrade = mChackAccountUpgradeBean.getState();
                    }
                });

    }

    public void clearCache(Context context) {
        //清除红包用户数据
        SPUtils.remove(context, "XINXIN_REDPACKET_USERDATA");
    }

    /**
     * Besides forwarding, the isXinxin mode asks the float view to resume its popup after a
     * rotation or other configuration change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        if (isXinxin()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * Forwards the saved state to XXSDK; doInitSDK calls this itself, so the game does not need
     * to.
     */
    public void onCreate(Bundle savedInstanceState) {
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Lifecycle calls from here on forward to XXSDK and, for most events, to the log reporter as
     * well.
     */
    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    /**
     * Copies the order id, notify URL and discount into the game's own params object, then starts
     * doPay on the UI thread; a null order only clears the in-flight flag.
     */
    public void onGetOrder(final Activity activity, final XXPayParams params, Order.OrderResult mOrder) {
        if (mOrder != null) {
            params.setOrderID(mOrder.getOi());
            params.setNtfUrl(mOrder.getNtfUrl());
            params.setDiscount(mOrder.getDiscount());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XxConnectSDK.this.doPay(activity,params);
                }
            });
        } else {
            XxConnectSDK.this.isGetOreder = false;
        }
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    /**
     * Permission results are passed only to XXSDK and are not sent to the log reporter.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The isXinxin mode shows a new binding dialog tagged "XxBindingPhoneDialog", and other modes
     * ask the user plugin. The callback is stored afterwards; because the fragment commit is only
     * scheduled, it is in place before the dialog can report through setBindPhoneSucc/Fail.
     */
    public void sdkBindPhone(Activity activity, BindPhoneCallBack callBack) {
        if (isXinxin()) {
            FragmentManager fm = activity.getFragmentManager();
            DialogFragment dialog = new BindingPhoneDialog();
            if (!dialog.isAdded() &&
                    !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
                fm.beginTransaction().add(dialog, "XxBindingPhoneDialog").commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(callBack);
    }

    /**
     * Outside the isXinxin mode, the plugin handles exit. Otherwise the XINXIN_SHOW_EXIT_DIALOG
     * metadata decides whether a confirm dialog comes first; both paths end in CODE_EXIT_SUCCESS,
     * which the listener passes to the game.
     */
    public void sdkExit(final Activity activity) {
        LogUtil.i("exit");
        if (!isXinxin() || isSupportExit()) {
            LogUtil.i("isSupportExit");
            XinxinUser.getInstance().exit();
        } else {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:" + XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG"));
            if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG")) {
                DataReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_EXIT_SDK);
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
            }
        }
    }

    /**
     * Same pattern as sdkBindPhone: a fresh dialog tagged "XxAuthenticationDialog" or the plugin's
     * forceVerify, followed by storing the callback that setAuthenticationSucc/Fail use.
     */
    public void sdkForceVerify(Activity activity, AuthenticationCallBack mAuthenticationCallBack) {
        if (isXinxin()) {
            FragmentManager fm = activity.getFragmentManager();
            DialogFragment dialog = new AuthenticationDialog();
            if (!dialog.isAdded() &&
                    !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
                fm.beginTransaction().add(dialog, "XxAuthenticationDialog").commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(mAuthenticationCallBack);
    }

    public void sdkLogin(final Activity activity) {

        // Taps within 300 ms of each other are dropped.
        if (IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // Login does nothing, with no message, until the agreement dialog shown by checkAgreement
        // has been accepted.
        if (configBean != null
                && configBean.getGamenotice() == 1
                && TextUtils.isEmpty((String) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
            return;
        }

        // Without a known platform, the login is deferred: isLoginAfter makes getLoginType's
        // onNext or xxLogin call sdkLogin again once the type arrives.
        if (!isGetLoginType) {
            ToastUtils.toastShow(activity, "正在拉起登录...");
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }

        // A third-party platform uses the user plugin; the isXinxin mode opens the SDK's own login
        // flow.
        if (!isXinxin()) {
            XinxinUser.getInstance().login();
        } else {
            LoginControl.getInstance().login(activity, false,"");
        }
    }

    /**
     * Outside the isXinxin mode, the plugin performs logout. Otherwise the unLogin service runs,
     * and on success it reports CODE_LOGOUT_SUCCESS, clears the red packet cache and blanks the
     * user; a failure only shows a toast.
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
        } else {
            ServicesUtil.unLogin(activity, new UnLoginServiceCallback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.toastShow(activity, errorMsg);
                }

                @Override
                public void onNext() {
                    XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                    clearCache(activity);
                    setUserInfoNull(); //用户退出登录，用户信息清空
                }
            });
        }
    }

    /**
     * Checks run in order: a user with a token, then a 1000 ms tap limit, then no order already in
     * flight. For example, two taps 500 ms apart drop the second, and a tap 2 s later while an
     * order is pending gets the duplicate-order toast.
     */
    public void sdkPay(final Activity activity, XXPayParams mPayParams) {

        if (XXSDK.getInstance().getUser() == null
                || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            return;
        }

        if (IsFastClickUtils.isFastClick(1000L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        if (!isGetOreder) {
            // Storing the params and raising the flag before the request goes out means a tap
            // during the request is refused.
            this.mPayParams = mPayParams;
            isGetOreder = true;
            getOrder(activity, mPayParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    /**
     * Called from outside this class with a verification result; with no stored callback the
     * result is dropped.
     */
    public void setAuthenticationFail(int code, String msg) {
        if (this.authenticationCallBack != null) {
            this.authenticationCallBack.realNameAuthenticatError(code, msg);
        }
    }

    public void setAuthenticationSucc(int code, String msg) {
        if (this.authenticationCallBack != null) {
            this.authenticationCallBack.realNameAuthenticatSucc(code, msg);
        }
    }

    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    /**
     * Mirrors setAuthenticationFail for phone binding; nothing happens when no bind request stored
     * a callback.
     */
    public void setBindPhoneFail(int code, String msg) {
        if (this.bindPhoneCallBack != null) {
            this.bindPhoneCallBack.bindPhoneError(code, msg);
        }
    }

    public void setBindPhoneSucc(int code, String msg) {
        if (this.bindPhoneCallBack != null) {
            this.bindPhoneCallBack.bindPhoneSucc(code, msg);
        }
    }

    /**
     * Every field on the current user object is blanked before XXSDK drops it, so code still
     * holding the same XxUser reference sees empty values rather than the old login.
     */
    public void setUserInfoNull() {
        if (XXSDK.getInstance().getUser() != null) {
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);

            XXSDK.getInstance().setUserNull();
        }
    }

    /**
     * Asks whether an announcement should show, using the token, username and device id. It runs
     * both from checkAgreement before login and from onAuthResult after login.
     */
    private void startAnnouncementDia() {
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("news")
                .addParams("phpsessid", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "")
                .addParams("userName", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())) ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("device_id", Util.getDeviceParams(XXSDK.getInstance().getContext()))
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    public void onNext(ShowPopImgData mShowPopImgData) {
                        if (mShowPopImgData.getShow() == 1) {
                            // A logo value of "redpacket", or MethodConstant.MORI_SDK_URL()
                            // returning true, opens the web page at MIXED_SDK_URL; otherwise a
                            // native dialog is shown.
                            if ("redpacket".equals(XxBaseInfo.gXinxinLogo)||MethodConstant.MORI_SDK_URL()) {
                                XxWebActivity_redpacket.startAct(XxBaseInfo.gContext, XxBaseInfo.MIXED_SDK_URL,MethodConstant.NOTIC);
                            } else {
                                NoticeBeforeLoginDialog dialog = new NoticeBeforeLoginDialog();
                                // The announcement URL is passed as the fragment tag, and
                                // XxBaseInfo.gContext must be an Activity for this cast.
                                dialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), mShowPopImgData.getUrl());
                            }
                        }
                    }
                });
    }

    /**
     * Passes the platform string returned by the pay-type request straight to ControlCenter
     * together with the order-filled params.
     */
    private void xinxinPay(Activity activity, String platform, XXPayParams params) {
        ControlCenter.getInstance().pay(activity, platform, params);
    }

    /**
     * 信鑫游戏
     */
    private void xxLogin(final Activity activity) {
        // Local counterpart of getLoginType's onNext for the isXinXin channels: no request is
        // made, the platform is fixed to "1", init success is reported, and a deferred login
        // resumes.
        isGetLoginType = true;
        mLoginPlatformFlag = "1";//信鑫全渠道
        XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS, "init success");
        if (isLoginAfter) {
            sdkLogin(activity);
            isLoginAfter = false;
        }
    }

    /**
     * Lazily fills gChannelId from metadata (0 becomes "67") and caches it. True for channels "1"
     * and "67", for "5005" without YSDK, or when CHANNEL_SDK_USE_XINXIN is set; it ignores
     * mLoginPlatformFlag, so init can decide before the server answers.
     */
    public boolean isXinXin() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(),
                    "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        return (XxBaseInfo.gChannelId.equals("1") ||
                XxBaseInfo.gChannelId.equals("67") ||
                (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk) ||
                XXHttpUtils.getBooleanFromMateData(XXSDK.getInstance().getApplication(),
                        "CHANNEL_SDK_USE_XINXIN"));
    }

    //通过渠道id 决定是否为信鑫sdk
    public boolean isXinxin() {
        // Same channel rules as isXinXin, plus the server platform flag; for example, channel "2"
        // with a server platform of "1" inits through the plugin path but then takes the isXinxin
        // branch for login, pay, logout and exit.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDK.getInstance().getApplication(),
                    "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        return XxBaseInfo.gChannelId.equals("1") ||
                XxBaseInfo.gChannelId.equals("67") ||
                (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk) ||
                (XXPLATFORM.equals(mLoginPlatformFlag)) ||
                XXHttpUtils.getBooleanFromMateData(XXSDK.getInstance().getApplication(),
                        "CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * The SDK's own pay result parsing runs before the result is forwarded to XXSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
