/*
 * Shows a two-mode dialog: account registration with a username and password, and phone login with
 * an SMS verification code. The mode is kept in position, which initView reads from the fragment
 * arguments and the two tab buttons change in onClick. The mode decides which input rows are
 * visible and what the submit button does in initRegister. Phone login takes two requests in a
 * fixed order: getVerificationCode keeps the server reply in mResult, and doPhoneLogin then sends
 * that reply's session id with the typed code. Every success path posts a close_login_dialog event
 * on the EventBus and dismisses this dialog, while failures show up as toasts or a common dialog.
 */
package com.zennolio.skin.redpacket;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

/**
 * Handles clicks for the two tabs, the close icon, the password eye icon and the get-code button
 * itself. The submit button and the agreement link get their own anonymous listeners instead.
 */
public class XxRegisterAccountDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {

    public ImageView xinxin_iv_close_dia;

    public Button btn_register_account, btn_register_phone;
    public LinearLayout xinxin_linearlayout_phone, llPassword;
    public LinearLayout xinxin_linearlayout_code;
    public LinearLayout xinxin_linearlayout_account;
    /**
     * Its countdown starts only after a code request succeeds, so a failed request leaves it ready
     * for another tap.
     */
    public CountDownTimerButton xinxin_btn_get_code;
    public ImageView xinxin_login_del_password;
    public TextView tvAgreement;
    public TextView tvTitle;
    public EditText mEtAccountLoginAccount, mEtAccountLoginPhone, mEtAccountPhoneCode, mEtAccountLoginPassword;
    public Button mBtnAccountLoginRe;

    /**
     * False means the password field is masked. Each tap on the eye icon flips it together with
     * the field's transformation and icon.
     */
    public boolean isOpenPsd;
    public View mView;
    /**
     * 0 selects account registration and 1 selects phone login. initRegister reads it at submit
     * time, so it must match the tab the user sees.
     */
    public int position;
    /**
     * Reply to the last successful code request. doPhoneLogin sends its session id, so it stays
     * null until a code has been requested, and a later failed request does not clear it.
     */
    public CommenHttpResult mResult;
    public CheckBox xinxin_cb_register_agreement;

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_register_account";
    }

    @Override
    public void initView(View view) {
        // Keeps the root view so the private initView can look up children without a parameter.
        mView = view;
        initView();
    }

    private void initView() {
        // Every lookup passes a resource type and name as strings, so a renamed id in the layout
        // is not caught by the compiler.
        xinxin_iv_close_dia = mView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        llPassword = mView.findViewById(XxUtils.addRInfo("id", "ll_password"));
        tvTitle = mView.findViewById(XxUtils.addRInfo("id", "tv_title"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_btn_get_code = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_login_del_password = mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        xinxin_login_del_password.setOnClickListener(this);
        xinxin_linearlayout_phone = mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_phone"));
        xinxin_linearlayout_code = mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_code"));
        xinxin_linearlayout_account = mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        btn_register_account = mView.findViewById(XxUtils.addRInfo("id", "btn_register_account"));
        btn_register_phone = mView.findViewById(XxUtils.addRInfo("id", "btn_register_phone"));
        btn_register_account.setOnClickListener(this);
        btn_register_phone.setOnClickListener(this);

        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));

        mEtAccountLoginPhone = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_phone"));
        mEtAccountPhoneCode = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_code"));

        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        // The same button registers or logs in, because initRegister branches on position at click
        // time and not when the listener is set.
        mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRegister();
            }
        });

        // Without arguments, position keeps its default of 0 and the dialog opens in
        // account-registration mode.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

        // Any value other than 0 takes the phone-login branch here. Both branches set the same
        // title, button text, visibility and tab styling as the matching branches in onClick, so
        // the two places must be changed together.
        if (position == 0) {
            tvTitle.setText("账号注册");
            mBtnAccountLoginRe.setText("一键注册");
            llPassword.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_phone.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_code.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_account.setVisibility(LinearLayout.VISIBLE);

            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));

        } else {
            tvTitle.setText("手机登录");
            mBtnAccountLoginRe.setText("登 录");
            llPassword.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_phone.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_code.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_account.setVisibility(LinearLayout.GONE);

            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));

        }

        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        // Opens the common web activity and passes BaseService.USER_AGREEMENTURL as the "url"
        // extra.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));

            }
        });
        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // Only a stored flag of 0 unchecks the box. For any other value the checkbox keeps its
        // state from the layout, and initRegister refuses to submit while it is unchecked.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }

        PointUtils.reportPoint("XxRegisterQuickView_show", "");
        // Reports that the view has inflated, with the code "20", right after the show point
        // above.
        addViewInflateFinishReport(mView, "20");
    }


    /**
     * Posts do=get_login_phone_code with the trimmed phone number. On success it starts the
     * countdown and stores the reply in mResult. On error it only shows the server message, so any
     * earlier mResult is kept.
     */
    private void getVerificationCode() {
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mContext,"验证码发送中",true);

        XxHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").addParams("phone", mEtAccountLoginPhone.getText().toString().trim()).build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            public void onError(int errorcode, String msg) {
                ToastUtils.toastShow(mContext, msg);

            }

            @Override
            public void onNext(CommenHttpResult commenHttpResult) {
                // The timer is started only here, inside the success callback.
                xinxin_btn_get_code.startTimer();
                mResult = commenHttpResult;
                ToastUtils.toastShow(mContext, "发送验证码成功");
            }
        });
    }

    /**
     * Second step of phone login, and only reached through initRegister with position 1 after the
     * phone and code fields pass their checks.
     */
    private void doPhoneLogin() {
        // Without a stored code reply there is no session id to send, so the user is asked to
        // request a code first and no request is made.
        if (mResult == null) {
            ToastUtils.toastShow(mContext, "请先获取验证码");
            return;
        }
        DataReportUtils.getDefault().onIntervalReport("90");

        XxLoadingDialog.showDialogForLoading(mContext,"登录中...",true);

        // The request carries the wx_app_id read under XX_WX_APPID, the session id from the code
        // request and the untrimmed code. The phone number is not sent again; the attempt is
        // identified only by that session id and the code.
        XxHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mContext, "XX_WX_APPID")).addParams("phpsessid", mResult.getSessionid()).addParams("code", mEtAccountPhoneCode.getText().toString()).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            public void onError(int errorcode, String msg) {

                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void onErrorBySm(LoginReturn loginReturn) {
                // The anti-indulgence tips dialog appears only when is_sm_pop is 1. For any other
                // value this callback shows nothing.
                if(loginReturn.getIs_sm_pop() == 1){
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(mContext, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                }
            }


            @Override
            public void onNext(LoginReturn loginReturn) {
                LogUtil.i("loginReturn:"+loginReturn.toString());
                // Stores the reply as the global session before the float view service is started
                // with the uname and p taken from it.
                XxBaseInfo.gSessionObj = loginReturn;
                LoginControl.getInstance().startFloatViewService(mContext, loginReturn.getUname(), loginReturn.getP(), true);
                LogReportUtils.getDefault().onLoginReport(loginReturn);
                DataReportUtils.getDefault().onLoginReport(loginReturn);
                // The close event is posted before any follow-up page opens and before this dialog
                // dismisses itself.
                EventBus.getDefault().post(new EventString("close_login_dialog"));
                // A follow-up page opens only when the logo is "redpacket" or
                // MethodConstant.MORI_SDK_URL() returns true, and next_step is non-empty. For
                // example, next_step "gift_bag" opens XxWebActivity_redpacket on MIXED_SDK_URL
                // with GIFTBAG. A value outside the three cases opens nothing.
                if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL())&&!TextUtils.isEmpty(loginReturn.getNext_step())) {
                    switch (loginReturn.getNext_step()) {
                        case "red_packet":
                            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REDPACKET);
                            break;
                        case "announcement":
                            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                            break;
                        case "gift_bag":
                            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
                            break;
                    }
                }
                // dismissAllowingStateLoss lets the dismiss go through even if the host activity
                // has already saved its state, which a network callback arriving late cannot rule
                // out.
                XxRegisterAccountDialog_redpacket.this.dismissAllowingStateLoss();
            }
        });
    }

    // Phone registration with the verification code
    private void registerByPhone() {
        if (mResult == null) {
            ToastUtils.toastShow(mContext, "请先获取验证码");
            return;
        }
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg_phone")
                .addParams("pwd", mEtAccountLoginPassword.getText().toString())
                .addParams("code", mEtAccountPhoneCode.getText().toString().trim())
                .addParams("phpsessid", mResult.getSessionid())
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    public void onError(int errorcode, String msg) {

                        ToastUtils.toastShow(mContext, msg);
                        PointUtils.reportPoint("Register_error", "");
                    }

                    @Override
                    public void onFailWithTip(int errorCode, String message) {
                        super.onFailWithTip(errorCode, message);
                        PointUtils.reportPoint("Register_error", "");
                        if (mContext != null && !mContext.isFinishing()) {
                            String content = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + errorCode + "\n" + message;
                            DialogManager.getDefault().showCommonDialog(mContext, "登录提示", content, true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(LoginReturn loginReturn) {
                        ControlCenter.getInstance().registerSuccess(mContext, mEtAccountLoginPhone.getText().toString()
                                , mEtAccountLoginPassword.getText().toString(), loginReturn.getSessionid(), true);
                        LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                        EventBus.getDefault().post(new EventString("close_login_dialog"));
                        XxRegisterAccountDialog_redpacket.this.dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each tab repeats the setup from initView for its mode and also updates position, so the
        // next submit follows the new tab.
        if (v == btn_register_account) {
            position = 0;
            tvTitle.setText("账号注册");

            mBtnAccountLoginRe.setText("一键注册");
            // The password is cleared on every tab tap, even a tap on the tab already selected.
            // The other fields and mResult are kept, so a code requested earlier still works after
            // switching back.
            mEtAccountLoginPassword.setText("");

            llPassword.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_phone.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_code.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_account.setVisibility(LinearLayout.VISIBLE);
            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
        } else if (v == btn_register_phone) {
            position = 1;
            tvTitle.setText("手机登录");

            mBtnAccountLoginRe.setText("登 录");

            mEtAccountLoginPassword.setText("");

            llPassword.setVisibility(LinearLayout.GONE);
            xinxin_linearlayout_phone.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_code.setVisibility(LinearLayout.VISIBLE);
            xinxin_linearlayout_account.setVisibility(LinearLayout.GONE);
            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
        } else if (v == xinxin_iv_close_dia) {
            dismissAllowingStateLoss();
        } else if (v == xinxin_login_del_password) {
            // Trace from the default false: the first tap shows plain text with the open-eye icon
            // and sets the flag to true, and the second tap masks the field again with the
            // closed-eye icon.
            if (!isOpenPsd) {
                mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                xinxin_login_del_password.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_open_icon"));
            } else {
                mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                xinxin_login_del_password.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_close_icon"));
            }
            isOpenPsd = !isOpenPsd;
        } else if (xinxin_btn_get_code == v) {
            // Only an empty field is rejected here. The number that getVerificationCode sends is
            // the trimmed text.
            if (TextUtils.isEmpty(mEtAccountLoginPhone.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            } else {
                getVerificationCode();
            }
        }
    }

    //注册
    public void initRegister() {
        // Runs the checks for the current mode first, then the agreement check. The first check
        // that fails shows a toast and returns before any request is built.
        if (position == 0) {
            // The emptiness checks use the raw text, so a field holding only spaces counts as
            // filled.
            if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
                return;
            }

        } else if (position == 1) {
            if (TextUtils.isEmpty(mEtAccountLoginPhone.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入手机号");
                return;
            } else if (TextUtils.isEmpty(mEtAccountPhoneCode.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入验证码");
                return;
            }
        }
        // Checked after the field checks, so a missing field is reported before a missing
        // agreement, and this check applies to both modes.
        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mContext, "请先同意协议");
            return;
        }

        if (position == 0) {
            // Posts do=reg with the untrimmed username and password, and passes mContext so the
            // request shows its own progress dialog.
            DataReportUtils.getDefault().onIntervalReport("60");
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("reg")
                    .addParams("uname", mEtAccountLoginAccount.getText().toString())
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString())
                    .isShowprogressDia(true, mContext)
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        public void onError(int errorcode, String msg) {

                            ToastUtils.toastShow(mContext, msg);
                            PointUtils.reportPoint("Register_error", "");
                        }

                        @Override
                        public void onFailWithTip(int errorCode, String message) {
                            // Calls the base handling first and records Register_error. The
                            // explanation dialog is shown only while the activity exists and is
                            // not finishing, because a window cannot be added to a finishing
                            // activity.
                            super.onFailWithTip(errorCode, message);
                            PointUtils.reportPoint("Register_error", "");
                            if (mContext != null && !mContext.isFinishing()) {
                                // For example, error code 1001 with message "x" gives the greeting
                                // line, then "错误码：1001", then "x" on separate lines. Both button
                                // callbacks below are empty.
                                String content = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + errorCode + "\n" + message;
                                DialogManager.getDefault().showCommonDialog(mContext, "登录提示", content, true, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(LoginReturn loginReturn) {
                            // Passes the typed account and password with the session id from the
                            // reply. Register_success is recorded only in this account branch.
                            ControlCenter.getInstance().registerSuccess(mContext, mEtAccountLoginAccount.getText().toString()
                                    , mEtAccountLoginPassword.getText().toString(), loginReturn.getSessionid(), true);
                            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                            PointUtils.reportPoint("Register_success", "");
                            EventBus.getDefault().post(new EventString("close_login_dialog"));
                            XxRegisterAccountDialog_redpacket.this.dismissAllowingStateLoss();
                        }
                    });
        } else if (position == 1) {
            doPhoneLogin();
        }
    }


    @Override
    public void onStart() {
        // Sized after super.onStart so the dialog window exists. The early return leaves the
        // default size when there is no dialog or window.
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() == null || getDialog().getWindow() == null) return;
            // Both dimensions come from the shorter screen side. For example, on a 2400x1080
            // landscape screen the window becomes 918 by 972, and on a 1080x2400 portrait screen
            // it gets the same size.
            if (dm.widthPixels > dm.heightPixels) {//横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.9));
            } else {//竖屏
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.9));
            }
        } catch (Exception e) {
            // Any exception, such as getActivity returning null after detachment, is printed and
            // the window keeps its default size.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

}
