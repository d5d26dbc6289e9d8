/*
 * Walks a password reset through two server calls before handing over to SetPsdDialog. Both
 * buttons first require an account and a phone number. The get-code button posts
 * getpwd_mobile_code and, on success, stores the returned session and starts the button's
 * countdown. The next button needs that session and a typed code, then posts getpwd_mobile_check
 * with the session as phpsessid. A passed check opens SetPsdDialog with the account name, the
 * session and a callback that dismisses this dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;

/**
 * 忘记密码：账号 + 绑定手机收验证码，验证通过后在 SetPsdDialog 设置新密码
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    public CustomEditText xinxin_et_account, xinxin_account_phone, xinxin_et_input_code;
    public CountDownTimerButton xinxin_btn_get_code;
    public Button xinxin_btn_next;
    public ImageView xinxin_iv_close_dia;
    /**
     * Session of the latest code request; the check and the reset are sent with it.
     */
    public String sessionid;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        xinxin_et_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_account"));
        xinxin_account_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        xinxin_et_input_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_next = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_next"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_next.setOnClickListener(this);
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close is checked before validation so it works even with empty fields.
        if (v == xinxin_iv_close_dia) {
            dismiss();
            return;
        }
        // Empty fields show their hint as the message, as in the other account dialogs.
        if (TextUtils.isEmpty(xinxin_et_account.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_account.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
            ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            return;
        }
        // Only the two buttons reach here, and each gets here only after account and phone have
        // passed the checks above.
        if (v == xinxin_btn_get_code) {
            getPhoneCode();
        } else if (v == xinxin_btn_next) {
            // sessionid is set only by a successful code request, so next is refused until one has
            // succeeded.
            if (sessionid == null) {
                ToastUtils.toastShow(mContext, "请先获取验证码");
                return;
            }
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
                return;
            }
            checkPhoneCode();
        }
    }

    private void getPhoneCode() {
        // Account and phone are trimmed before sending; the progress dialog shows a sending
        // message while the request runs.
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "验证码发送中")
                .addDo("getpwd_mobile_code")
                .addParams("uname", xinxin_et_account.getText().toString().trim())
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    public void onNext(CommenHttpResult result) {
                        // Each successful request replaces the session, so the check always goes
                        // out with the latest one.
                        sessionid = result.getSessionid();
                        // The countdown starts only on success, leaving the button usable to retry
                        // after an error.
                        xinxin_btn_get_code.startTimer();
                        ToastUtils.toastShow(mContext, "验证码已发送");
                    }
                });
    }

    private void checkPhoneCode() {
        // Reported before the request is sent, whatever its outcome.
        DataReportUtils.getDefault().onIntervalReport("120");
        // Captured once so SetPsdDialog gets the same account name that was checked, even if the
        // field is edited meanwhile.
        final String uname = xinxin_et_account.getText().toString().trim();
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext)
                .addDo("getpwd_mobile_check")
                .addParams("uname", uname)
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    public void onNext(BaseData response) {
                        // This dialog stays under the new-password step and closes once the
                        // password is reset.
                        SetPsdDialog setPsdDialog = new SetPsdDialog();
                        setPsdDialog.setChangePsdCallBack(uname, sessionid, new ChangePsdCallBack() {
                            @Override
                            public void changePsdSucceed() {
                                dismissAllowingStateLoss();
                            }
                        });
                        setPsdDialog.show(getFragmentManager(), "xxSetPsdDialog");
                    }
                });
    }
}
