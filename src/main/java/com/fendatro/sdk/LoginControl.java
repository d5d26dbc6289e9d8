/*
 * Runs the SDK's login flows: manual login through a dialog, auto-login from saved credentials
 * with optional human verification, one-tap login, and third-party login. The password and
 * auto-login paths that succeed end in startFloatViewService, which reports the result to the
 * game, closes the login dialog, may save the account to the SD card, starts the float view and
 * shows a welcome toast. It also starts a config request that fills activity fields in BaseInfo.
 * The flows share state through BaseInfo static fields (gSessionObj, gContext, the verification
 * flags), through SPUtils preferences and through the fragment tag "logindialog".
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.OauthResp;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.LoginDialog;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.zennolio.gamesdk.utils.LogUtil;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.ThirdLogin;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.util.List;

/**
 * description 初始化登录控制沟通浮窗服务等各种登录行为的控制
 */
public class LoginControl {
    /**
     * Private so that callers go through getInstance.
     */
    private LoginControl() {
    }

    private static LoginControl mLoginControl = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * auto-login callback also reaches startFloatViewService through it.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }


    /**
     * description 获取登录配置、回调游戏、保存到SD卡、启动浮窗
     *
     * @param activity
     * @param results   登录结果返回
     * @param passWord  密码
     * @param isSave    是否保存
     * @param channelId 渠道id
     */
    public void startFloatViewService(Activity activity, LoginReturn results, String passWord, boolean isSave, String channelId, boolean isShowAuthentication) {
        // 获取活动配置
        getInitConfig(activity, results.getInfo().getUname());
        // 登录之后 游戏的回调
        SDK.getInstance().loginResult(results);
        /**************************************隐藏前的各种UI状态**************************/
        XxLoadingDialog.cancelDialogForLoading();
        // 取消登录框
        DialogFragment loginDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        // "logindialog" is the tag login() uses when it adds the dialog, so a dialog left open
        // from manual login is closed once login succeeds.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        /*************************************保存账号到本地*****************************************/
        if (!TextUtils.isEmpty(results.getInfo().getUname()) && !TextUtils.isEmpty(passWord)) {
            LogUtil.e("no write ac");
            // Credentials are written only when both the name and the password are non-empty and
            // the channel is "1" or "68"; channelId must not be null, because equals is called on
            // it.
            if (channelId.equals("1") || channelId.equals("68")) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, results.getInfo().getUname(), passWord, isSave);
            }
        }
        /*************************************启动浮窗服务*******************************************/
        FloatView.getInstance().startFloatView(activity);
        // Looks up the layout and view ids by name through XxUtils.addRInfo to build a custom
        // toast view.
        View layout_swi_login = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView fendatro_tv_loading_text = layout_swi_login.findViewById(XxUtils.addRInfo("id", "fendatro_tv_loading_text"));
        // For the user "abc" the text reads "亲爱的abc,欢迎回来".
        fendatro_tv_loading_text.setText("亲爱的" + results.getInfo().getUname() + ",欢迎回来");
        // Uses a Toast with a custom view pinned to the top of the screen instead of a plain text
        // toast.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout_swi_login);
        toast.show();


        // The login flag is logged only when the object exists, which avoids a null dereference.
        if (results.getInfo().getYs_wz_0001() != null) {
            LogUtil.e("results.getYs_wz_0001().getLogin() : " + results.getInfo().getYs_wz_0001().getLogin());
        }
        if (results.getInfo().getYs_wz_0001() != null && results.getInfo().getYs_wz_0001().getLogin() == 1 && isShowAuthentication) {
        }
    }

    /**
     * 一键登录接口
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId, String phpsessid) {
        try {
            // A null password throws here, and the catch below only prints it, so no request is
            // sent.
            int pwdLength = password.length();
            int mode = 1;// 1:默认未使用md5加密方案，2:登入加密
            // A 32-character password is sent as type "2"; any other length, such as "abc123" with
            // 6 characters, is sent as type "1".
            if (pwdLength == 32) {
                mode = 2;
            }
            // Posts do=login with the account, password, phpsessid and mode; unlike autoLogin, it
            // never adds verification ticket fields.
            HttpUtils.getInstance().postBASE_URL().addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", password)
                    .addParams("phpsessid", phpsessid)
                    .addParams("type", "" + mode)
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // A response without info only shows a failure toast; the session and
                            // UI are left unchanged.
                            if (results.getInfo() == null) {
                                ToastUtils.toastShow(context, "登录失败");
                            } else {
                                // Shared session slot, also set by autoLogin and ThirdLogin.
                                BaseInfo.gSessionObj = results;
                                // Only when isInput is true does the method show the
                                // quick-register dialog and finish the login; otherwise it stores
                                // the session and nothing else happens.
                                if (isInput) {
                                    RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, results.getInfo().getUname(), password);
                                    // Uses BaseInfo.gContext cast to Activity rather than the
                                    // context argument; the "savepsd" preference defaults to true,
                                    // and authentication is not shown on this path.
                                    startFloatViewService((Activity) BaseInfo.gContext, results, password, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId, false);
                                }
                            }
                        }

                        @Override
                        protected void onErrorAfterToast(int ret, String msg, String requestId) {
                            // On an error the loading dialog is removed so the UI is not left
                            // blocked.
                            XxLoadingDialog.cancelDialogForLoading();
                        }

                        @Override
                        protected void onErrorJavaBean(LoginReturn loginReturn) {
                            // An error response parsed into a LoginReturn is handed to openFCM
                            // together with its info.
                            AuthenticationNoticeDialogn.getInstance().openFCM(loginReturn, loginReturn.getInfo());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 普通登录
     *
     * @param activity
     * @param channelId
     */
    public void login(Activity activity, String channelId) {
        // The float view is torn down before any check, so it is gone even when the method returns
        // early.
        FloatView.getInstance().onDestroyFloatView();
        if (activity == null || activity.isFinishing()) {
            LogUtil.i("activity is null or isFinishing");
            return;
        }
        // Auto-login is chosen only if the "isautologin" preference is true, the stored account
        // and password are non-empty and the account is also found on the SD card; if any of these
        // fails, the dialog is shown.
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "fendatro_account"))
                && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "fendatro_password"))
                && LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(activity, "fendatro_account"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            // Reuses a dialog already registered under the tag before creating a new one.
            DialogFragment loginDialog = (DialogFragment) fm.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
            }
            // Skipping a dialog that is already added, visible or being removed keeps repeated
            // login() calls from stacking dialogs.
            if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
                // On API 24 and up the add is committed synchronously; older versions commit and
                // then flush with executePendingTransactions. The state-loss variants avoid an
                // exception if the activity has already saved its state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fm.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
                } else {
                    fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
            }
        }
    }


    /**
     * 自动登录
     * @param activity
     * @param channelId
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        SwiAccountLoadingPop mSwiAccountPop = new SwiAccountLoadingPop(activity);
        // The popup reports back through two callbacks: timeOutLogin continues with the saved
        // credentials, and swiAccount abandons auto-login.
        mSwiAccountPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // The credentials are read again when the callback fires, not when the popup is
                // created.
                final String uname = XxUtils.getStringKeyForValue(activity, "fendatro_account");
                final String psd = XxUtils.getStringKeyForValue(activity, "fendatro_password");
                final int type;
                // Same rule as startAutoLogin: a 32-character stored password is sent as type 2.
                if (psd.length() == 32) {
                    type = 2;
                } else {
                    type = 1;
                }
                // check_login_virtual 1 with virtual_check_type 1 and a URL uses the web ticket
                // dialog; 1 with type 2 uses code verification; 0 logs in directly. Other
                // combinations, such as 1 and 1 with an empty URL, send no request.
                if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                    VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, new VerifyWebDialog.ITicketDataResult() {
                        @Override
                        public void onTicketData(TicketData ticketData) {
                            autoLogin(activity, uname, psd, type, ticketData.getCsession_id(), ticketData.getSig(), ticketData.getToken());
                        }
                    });
                    verifyWebDialog.show(activity.getFragmentManager(), "verifyDialog");
                    // Not cancelable, so the dialog can only end through a ticket result.
                    verifyWebDialog.setCancelable(false);
                } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    VerificationCodeManager verificationCodeManager = new VerificationCodeManager(activity, new VerifyAfterListern() {
                        @Override
                        public void verifySuccessfully() {
                            autoLogin(activity, uname, psd, type);
                        }

                        // Failure does nothing, so no login request is made.
                        @Override
                        public void verificationFailed() {

                        }
                    });
                    // Starts the verification; autoLogin runs only from verifySuccessfully.
                    verificationCodeManager.initLoad();
                } else if (BaseInfo.check_login_virtual == 0) {
                    autoLogin(activity, uname, psd, type);
                }
            }

            @Override
            public void swiAccount() {

                //切换账号时，浮窗消失，取消自动登录
                FloatView.getInstance().onDestroyFloatView();

                // Clearing the flag makes the following login() call show the dialog instead of
                // entering auto-login again.
                SPUtils.put(activity, "isautologin", false);

                // When the manifest flag "FENDATRO_ISTENCENT" is true, no login dialog is opened
                // here.
                if (!XXHttpUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
                    LoginControl.this.login(activity, channelId);
                }
            }
        });
        mSwiAccountPop.setOutsideTouchable(false);
        mSwiAccountPop.showPop();

    }

    /**
     * Passing nulls means no verification ticket fields are added to the request.
     */
    private void autoLogin(final Activity activity, final String uname, final String psd, final int type) {
        autoLogin(activity, uname, psd, type, null, null, null);
    }

    private void autoLogin(final Activity activity, final String uname, final String psd, final int type, String auth_csession_id, String auth_sig, String auth_token) {
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        // The ticket fields are sent only as a complete set; if any one of them is empty, none are
        // sent.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            postFormBuilder.addParams("auth_csession_id", auth_csession_id);
            postFormBuilder.addParams("auth_sig", auth_sig);
            postFormBuilder.addParams("auth_token", auth_token);
        }
        postFormBuilder.addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", "" + type)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        if (results.getInfo() == null) {
                            ToastUtils.toastShow(activity, "登录失败");
                        } else {
                            BaseInfo.gSessionObj = results;
                            //拉浮窗，存账号， 拉欢迎， 实名认证，
                            LoginControl.getInstance().startFloatViewService(activity, results, psd, true, BaseInfo.gChannelId, true);
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        XxLoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        AuthenticationNoticeDialogn.getInstance().openFCM(loginReturn, loginReturn.getInfo());
                    }
                });
    }


    /**
     * 获取登录配置接口
     */
    private void getInitConfig(final Activity activity, String uname) {
        // Sent once for every call to startFloatViewService; its result only updates BaseInfo, and
        // no failure handler is given.
        HttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig")
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {
                        // 获取当前的活动配置状态
                        BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();
                        // status and sdk_show_type arrive as strings and are parsed; a non-numeric
                        // value throws here, and the fields after it are then not set.
                        BaseInfo.status = Integer.parseInt(loginIntConfig.getData().getActivity_data().getStatus());
                        BaseInfo.sdk_show_type = Integer.parseInt(loginIntConfig.getData().getActivity_data().getSdk_show_type());
                        BaseInfo.activity_url = loginIntConfig.getData().getActivity_data().getUrl();
                        BaseInfo.logo_url_big = loginIntConfig.getData().getActivity_data().getLogo_url_big();
                        BaseInfo.logo_url_big_red = loginIntConfig.getData().getActivity_data().getLogo_url_big_red();
                        BaseInfo.logo_url_small = loginIntConfig.getData().getActivity_data().getLogo_url_small();
                        BaseInfo.logo_url_small_red = loginIntConfig.getData().getActivity_data().getLogo_url_small_red();
                        BaseInfo.logo_name = loginIntConfig.getData().getActivity_data().getLogo_name();
                        BaseInfo.activity_type = loginIntConfig.getData().getActivity_data().getType();
                        // 添加内部号
                        addInternalImei(loginIntConfig);
                        // 下载活动图片
                        HBManager hbManager = new HBManager();
                        // The download starts only after the activity fields above are filled.
                        hbManager.downloadImg();
                    }
                });
    }

    /**
     * Replaces the contents of BaseInfo.internal_imei with the latest server list, so entries from
     * an earlier login do not remain.
     */
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        List<String> list = BaseInfo.internal_imei;
        if (list.size() > 0) {
            list.clear();
        }
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    public void ThirdLogin(Context context, OauthResp oauthResp) {
        String openId = oauthResp.getOpenId();
        String loginType;
        // Login type 258 maps to "qq"; any other value maps to "wechat".
        if (oauthResp.getLoginType() == 258) {
            loginType = "qq";
        } else {
            loginType = "wechat";
        }
        // The signature is MD5 of (MD5(openId + loginType) + salt); for openId "x" with "qq", the
        // inner hash is taken over "xqq".
        String loginSign = MD5.getMD5String(MD5.getMD5String(openId + loginType) + "YOUR_LOGIN_SIGN_SALT");
        HttpUtils.getInstance().postTHIRD_LOGIN_URL().addParams("openId", openId)
                .addParams("loginType", loginType)
                .addParams("loginSign", loginSign)
                .build()
                .execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
                    @Override
                    protected void onNext(ThirdLogin thirdLogin) {
                        // The result goes straight to the game; unlike the password paths, this
                        // one starts no float view, closes no dialog and requests no config.
                        BaseInfo.gSessionObj = thirdLogin;
                        SDK.getInstance().loginResult(thirdLogin);
                    }
                });
    }
}
