/*
 * Lets the logged-in user bind a phone number. One button requests a verification code for the
 * entered number, another submits the code, and the close icon dismisses the dialog. The "isForce"
 * argument makes the dialog non-cancelable and makes closing log the user out. Both requests post
 * to the base URL with the session user name and the current user's token. A successful bind marks
 * the session object and user as bound, notifies the connect layer, posts a BindPhoneEvent and
 * closes the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView xinxin_iv_close_dia;
    public CustomEditText xinxin_account_phone;
    public CustomEditText xinxin_et_input_code;
    public CountDownTimerButton xinxin_btn_get_code;
    public Button xinxin_btn_bind_phone;
    /**
     * Read from arguments in initView. When true, the dialog cannot be cancelled and closing it
     * triggers a logout.
     */
    public boolean isForce;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        xinxin_et_input_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        // Reports code "310" on the first layout pass while visible.
        addViewInflateFinishReport(view, "310");
        // initView runs from onCreateView, so arguments must be set before the dialog is shown.
        if (getArguments() != null) {
            isForce = getArguments().getBoolean("isForce");
            if (isForce) {
                // Blocks back-press and outside-touch dismissal, which leaves the close icon as
                // the only way out.
                setCancelable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_get_code) {
            //获取验证码
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            getPhoneCode();
        } else if (v == xinxin_btn_bind_phone) {
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            // The phone is checked first, then the code, so only the first missing field is
            // reported.
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
                return;
            }
            bindPhone();
        } else if (v == xinxin_iv_close_dia) {
            // A forced close starts the logout. On success it reports CODE_LOGOUT_SUCCESS and
            // turns off "isautologin", and on error it shows the message.
            if (isForce) {
                ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                    }
                });
            }
            // The dialog closes right away, without waiting for the logout result.
            dismissAllowingStateLoss();
        }
    }

    private void getPhoneCode() {
        // With no session, an empty user name is sent.
        String session_uname = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname();
        //埋点 获取验证码
        DataReportUtils.getDefault().onIntervalReport("320");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", session_uname)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable.
                        xinxin_btn_get_code.startTimer();
                    }
                });

    }

    private void bindPhone() {

        // With no session, an empty user name is sent.
        String session_uname = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname();
        //埋点 提交绑定手机
        DataReportUtils.getDefault().onIntervalReport("330");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", session_uname)
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                        // The failure is passed to the connect layer with the server's code and
                        // message.
                        XxConnectSDK.getInstance().setBindPhoneFail(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        // The session object and the SDK user are each updated only if present.
                        if (XxBaseInfo.gSessionObj != null) {
                            XxBaseInfo.gSessionObj.setBindPhone("1");
                        }
                        if (XXSDK.getInstance().getUser() != null) {
                            XXSDK.getInstance().getUser().setBindPhone(1);
                        }
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        // The server's ret and msg are passed on to the connect layer.
                        XxConnectSDK.getInstance().setBindPhoneSucc(baseData.getRet(), baseData.getMsg());
                        // Listeners learn of the successful bind through the event bus before the
                        // dialog closes.
                        EventBus.getDefault().post(new BindPhoneEvent(true));
                        dismissAllowingStateLoss();
                    }
                });
    }

}
