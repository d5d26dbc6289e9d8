/*
 * Shows a form that upgrades the current session's account to a new account name and password,
 * confirmed by a phone verification code. The code button posts the name and password to request a
 * code and starts the button's countdown on success. The upgrade button posts all three fields
 * with the SDK user token and the session uid. On success it replaces the stored login record,
 * renames the shared session object, broadcasts an AccountUpgradeEvent and closes. Both requests
 * read XXSDK's user and XxBaseInfo.gSessionObj, so a logged-in session must exist before either
 * button is pressed. loginInBack and getLoginResult form a separate chain: a login request
 * replaces the session object, then the SDK receives a JSON login result built from it.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.UpdaMobileCode;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView xinxin_iv_close_dia;
    public EditText xinxin_account_input_account;
    public EditText xinxin_et_ungraccount_password;
    public EditText xinxin_verificationcode_input;
    /**
     * The countdown is started only from doGetCode's success callback, so a failed code request
     * leaves the button usable.
     */
    public CountDownTimerButton xinxin_btn_getverificationcode;
    public Button xinxin_btn_upgrade_account;
    public CheckBox xinxin_cb_upgrade_hide_show;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade";
    }

    @Override
    public void initView(View v) {
        // Ids are resolved by resource name at runtime, so the layout named by getLayoutId must
        // contain views with these exact names.
        xinxin_iv_close_dia = v.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_account_input_account = v.findViewById(XxUtils.addRInfo("id", "xinxin_account_input_account"));
        xinxin_et_ungraccount_password = v.findViewById(XxUtils.addRInfo("id", "xinxin_et_ungraccount_password"));
        xinxin_verificationcode_input = v.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        xinxin_btn_getverificationcode = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        xinxin_btn_getverificationcode.setOnClickListener(this);

        xinxin_btn_upgrade_account = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);


        xinxin_cb_upgrade_hide_show = v.findViewById(XxUtils.addRInfo("id", "xinxin_cb_upgrade_hide_show"));

        xinxin_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (b) {
                    xinxin_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    xinxin_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将光标置于末尾
                xinxin_et_ungraccount_password.setSelection(xinxin_et_ungraccount_password.length());
            }
        });

        // With cancel disabled, the back key cannot close the dialog; it closes through the close
        // icon or after a successful upgrade.
        setCancelable(false);
        addViewInflateFinishReport(v, "230");
    }

    private void setAccountUpgrade(final String uname, final String password, String phoneCode) {
        // A repeated tap flagged by Util.isFastDoubleClick returns here, so rapid taps send a
        // single upgrade request.
        if (Util.isFastDoubleClick(500)) return;
        DataReportUtils.getDefault().onIntervalReport("250");
        // The server receives the new name, password and phone code with a fixed type of "2", the
        // SDK token as phpsessid and the uid of the current session.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mContext, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", password)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("phone_code", phoneCode)
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int errCode, String errMessage) {
                        ToastUtils.toastShow(mContext, errMessage);
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        // The old record is deleted by the name still held in gSessionObj; this
                        // must run before setUname below, or the old entry would stay on storage.
                        LoginInfoUtils.delAccountFormSDCard(XxBaseInfo.gSessionObj.getUname());
                        LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, password, true);
                        // Clearing this flag to 0 records that the account has now been upgraded.
                        XxBaseInfo.isHaveAccountUpgrade = 0;
                        XxBaseInfo.gSessionObj.setUname(uname);
                        // Subscribers receive the new account name so they can refresh what they
                        // display.
                        EventBus.getDefault().post(new AccountUpgradeEvent(uname));
                        // dismissAllowingStateLoss lets the dialog close even if the network reply
                        // arrives after the host has saved its state.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in order account, password, code; the first empty one gets a toast
        // and nothing is sent.
        if (v == xinxin_btn_upgrade_account) {
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
            } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
            } else if (TextUtils.isEmpty(xinxin_verificationcode_input.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");
            } else {
                setAccountUpgrade(xinxin_account_input_account.getText().toString().trim(),//账号
                        xinxin_et_ungraccount_password.getText().toString().trim(),//密码
                        xinxin_verificationcode_input.getText().toString().trim());
            }
        } else if (v == xinxin_btn_getverificationcode) {

            // The code button has its own double-click guard, checked before any validation.
            if (Util.isFastDoubleClick(300)) return;
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
            } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
            } else {
                // The report is sent only when both account and password are filled, just before
                // the request.
                DataReportUtils.getDefault().onIntervalReport("240");
                doGetCode(xinxin_account_input_account.getText().toString().trim(),//账号
                        xinxin_et_ungraccount_password.getText().toString().trim());//密码
            }
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * Asks the server to send a verification code for the given name and password; on error the
     * message is toasted and the countdown does not start.
     */
    private void doGetCode(String username, String password) {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, mContext, "正在获取验证码")
                .addDo("accountUpCode")
                .addParams("log", "14")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("uname", username)
                .addParams("pwd", password)
                .build()
                .execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
                    @Override
                    public void onError(int errCode, String errMessage) {
                        ToastUtils.toastShow(getActivity(), errMessage);
                    }

                    @Override
                    public void onNext(UpdaMobileCode updaMobileCode) {
                        xinxin_btn_getverificationcode.startTimer();
                    }
                });
    }
    /**
     * Logs in with the given credentials, sending type 1 unless the password length is exactly 32.
     */
    public void loginInBack(final String username, final String password) {
        int type = 1;

        // 32位长度的密码按类型2提交
        if (password.length() == 32) {
            type = 2;
        }

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    public void onError(int errCode, String errMessage) {
                        // A failed login closes the dialog without showing the error.
                        dismiss();
                    }

                    @Override
                    public void onNext(LoginReturn loginReturn) {
                        ToastUtils.toastShow(mContext,"账号升级成功");
                        // The login reply replaces the shared session object before getLoginResult
                        // runs, which reads the name and session id from it.
                        XxBaseInfo.gSessionObj=loginReturn;
                        dismiss();
                        getLoginResult(username, password);
                    }
                });


    }
    /**
     * Registers a token-result callback first, then passes the login JSON to the SDK. When the
     * token result is false, the SDK reports CODE_LOGOUT_SUCCESS so the game switches login.
     */
    public void getLoginResult(String uname, String password) {
        XXSDK.getInstance().setGetToketResultCallBack(new XXSDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean b) {
                if (!b) {
                    XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "账号升级,切换登录");
                }
            }
        });
        // openid is the account name from the session object just replaced, and platflag is fixed
        // at "1".
        String loginParam = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj.getSessionid(), Util.getDeviceParams(mContext), CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext),"1");
        XXSDK.getInstance().onLoginResult(loginParam);
    }
    /**
     * 拼接登录结果参数
     */
    private String getXinxinLoginParam(String account, String sessionId, String uuid, String agentId, String siteId, String platflag) {
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("openid", account);
            mObject.put("sessionid", sessionId);
            mObject.put("uuid", uuid);
            mObject.put("agent_id", agentId);
            mObject.put("site_id", siteId);
            mObject.put("platflag", platflag);
            // The type key is always "update", which marks this result as coming from an account
            // upgrade.
            mObject.put("type", "update");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mObject.toString();
    }
}
