/*
 * An account management dialog that offers change password, bind phone, real-name authentication,
 * logout, account deletion and close. initView binds the views, registers the dialog on EventBus,
 * and hides rows based on XxBaseInfo.gSessionObj and on XxConnectSDK's isXinxin(); onDestroyView
 * unregisters it. EventBus events refresh the authentication row or close the dialog when the
 * account changes. Five taps on the title run a device-id check that reports through
 * LogReportUtils.
 */
package com.zennolio.skin.female;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.AccountUpgradeDialog;
import com.zennolio.gamesdk.dialog.AccountUpgradeHintDialog;
import com.zennolio.gamesdk.dialog.AuthenticationDialog;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.BindingPhoneDialog;
import com.zennolio.gamesdk.dialog.ChangePsdDialog;
import com.zennolio.gamesdk.dialog.DelAccountDialog;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号管理
 */
public class AccountDialog_female extends BaseDialogFragment implements View.OnClickListener {

    public TextView xinxin_change_psd;
    public ImageView xinxin_iv_close_dia;
    public TextView xinxin_tv_binding_phone;
    public TextView xinxin_tv_registration;
    public TextView xinxin_tv_unsubscribe;
    public TextView xinxin_tv_top_title;
    /**
     * Counts title taps since the last trigger; it goes back to 0 when it reaches 5.
     */
    public int titleTapCount;




    /**
     * Optional. It is called only after a successful unLogin on the isXinxin() path.
     */
    public LogOutListern logOutListern;
    public TextView xinxin_tv_del_account;

    /**
     * Leaves logOutListern null; the unsubscribe success path then skips it.
     */
    public AccountDialog_female() {
        super();
    }

    @SuppressLint("ValidFragment")
    public AccountDialog_female(LogOutListern logOutListern) {
        super();
        this.logOutListern = logOutListern;
    }

    /**
     * The layout resource name given to the base class; every id looked up in initView is resolved
     * against it.
     */
    @Override
    public String getLayoutId() {
        return "female_xinxin_dialog_account";
    }

    @Override
    public void initView(View view) {
        // Registration is paired with the unregister in onDestroyView, so the onEvent handlers
        // stop once the view is destroyed.
        EventBus.getDefault().register(this);
        xinxin_change_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_del_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);

        // The authentication row is hidden once the session reports a non-zero adult value. With
        // no session, or an adult value of 0, it is shown.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            xinxin_tv_registration.setVisibility(View.GONE);

        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // The phone binding row is hidden only when bindPhone is exactly "1". A null session, an
        // empty value or any other string shows it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // Runs after the checks above, so when isXinxin() is false these three rows end up hidden
        // whatever the session says.
        if (!XxConnectSDK.getInstance().isXinxin())
        {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
        }

        // Passes the view and code 200 to the base class's inflate-finished report.
        addViewInflateFinishReport(view, "200");
    }

    /**
     * Applies the adult rule from initView again after an AuthenticationEvent. As a plain onEvent
     * method under greenrobot EventBus, it is delivered on the posting thread.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            xinxin_tv_registration.setVisibility(View.GONE);

        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Delivered on the main thread. Any exception from dismiss is printed rather than thrown, so
     * an account change never crashes here.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (xinxin_change_psd == v) {
            new ChangePsdDialog().show(getFragmentManager(), "xxUserCenterDialog");

        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            new BindingPhoneDialog().show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {
            new AuthenticationDialog().show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {
            // Logout needs a network connection; without one, only a toast is shown.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }

            if (XxConnectSDK.getInstance().isXinxin()){

                ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    public void onNext() {
                        // Order matters: result 8 goes to the SDK, the listener (if any) runs, auto
                        // login is turned off, and then the dialog closes with state loss allowed.
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismissAllowingStateLoss();
                    }
                });
            }else {
                // On the other path, logout goes through XinxinUser and the dialog closes at once,
                // with no SDK result, listener call or auto-login change.
                XinxinUser.getInstance().logout();
                dismissAllowingStateLoss();
            }





        }else if (v == xinxin_tv_top_title){
            // Five taps, however far apart, trigger simulatePayReport once. The sixth tap starts
            // counting again from 1. The count belongs to this fragment instance.
            titleTapCount += 1;
            if (titleTapCount >= 5) {
                titleTapCount = 0;
                simulatePayReport();
            }
        }else if (v == xinxin_tv_del_account){
            // A newly created fragment is not added and has no tag, so the add runs on each tap.
            // It is committed with state loss allowed, and then this dialog closes.
            FragmentManager fragmentManager = getFragmentManager();
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            if (!delAccountDialog.isAdded() && !delAccountDialog.isVisible() && !delAccountDialog.isRemoving() && delAccountDialog.getTag() == null) {
                fragmentManager.beginTransaction().add(delAccountDialog, "DelAccountDialog").commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();

        }

    }

    private void checkAccountUpgrade() {
        checkBindPhones();
    }

    /**
     * Posts checkBindPhones with the user token and the session uid, so gSessionObj must be
     * non-null. A reply code of 1 opens AccountUpgradeDialog. A code of -16, either in the reply
     * or as the error code, opens AccountUpgradeHintDialog. Any other result shows its message in
     * a toast.
     */
    private void checkBindPhones() {

        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    public void onError(int errorCode, String errorMag) {
                        if (errorCode == -16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), errorMag);
                        }
                    }

                    @Override
                    public void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        if (checkBindPhonesBean.getCode() == 1) {
                            new AccountUpgradeDialog().show(getFragmentManager(), "xxAccountUpgradeDialog");
                        } else if (checkBindPhonesBean.getCode() == -16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }


                    }
                });
    }


    /**
     * Picks the device id by API level: the stored OAID on Android 10 (Q) and later,
     * Util.getDeviceId before that. It stops with a toast if the id is empty. It stops silently if
     * the whitelist is null or empty. It stops with a toast if the TOUTIAO_ID meta-data is
     * missing, not positive or throws. Otherwise it reports the id if it contains any whitelist
     * entry as a substring (for example, id abc123 with entry c12), and shows a toast if none
     * match.
     */
    private void simulatePayReport() {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        }else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin","deviceId: "+deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }

        String[] whitelist_imeis = DataUtil.getInstance().WHITELIST_IMEIS();

        if (whitelist_imeis == null || whitelist_imeis.length <= 0) {
            return;
        }

        String oaid = "";
        try {
            // The value is only checked for being positive; it gates the report and is not sent.
            int toutiao_id_int = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (toutiao_id_int > 0) {
                oaid = toutiao_id_int + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(oaid)) {
            ToastUtils.toastShow(mContext, "获取头条id失败");
            return;
        }

        // Stops at the first match, so several matching entries still produce a single report.
        for (int i = 0; i < whitelist_imeis.length; i++) {
            String whitelist_imei = whitelist_imeis[i];
            if (deviceId.contains(whitelist_imei)) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId,true);
                return;
            }
        }

        ToastUtils.toastShow(mContext, "没有匹配到设备id");

    }

}
