/*
 * Runs a two-step phone-number login panel: getVerificationCode posts the typed number to
 * get_login_phone_code and keeps the result in mResult, and doPhoneLogin later posts that result's
 * session id with the typed code to check_login_phone_code. The second constructor inflates the
 * layout into this view and calls initView, which finds the widgets and registers this class as
 * click listener on four of them. onClick routes each click to a code request, a login (run after
 * a verification check when the manager asks for one), or the IClickCallback to switch to
 * registration or account login. A successful login stores the LoginReturn in
 * XxBaseInfo.gSessionObj, starts the float view service and sends login reports.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

    public Activity mActivity;
    public EditText mET_PhoneNumInput;
    public EditText mET_VerificationCodeInput;
    public CountDownTimerButton mBtn_GetVerificationCode;
    public Button mBtn_LoginByPhoneNum;
    public IClickCallback mIClickCallback;
    /**
     * Set only by a successful code request; doPhoneLogin refuses to log in while it is null and
     * sends its session id as phpsessid alongside the typed code.
     */
    public CommenHttpResult mResult;
    public LinearLayout mXinxin_account_register;
    public LinearLayout mXinxin_account_alreadyhave;
    public TextView tvAgreement;
    /**
     * Looked up only for the three logo values checked in initView and stays null for any other
     * value, which doPhoneLogin treats as no agreement check.
     */
    public CheckBox xinxin_cb_register_agreement;
    public View mView;

    /**
     * Inflates the layout with no parent and does not call initView, so mActivity and the widget
     * fields are not set by this constructor.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = FrameLayout.inflate(context,
                XxUtils.addRInfo("layout", "xinxin_login_phonenum"), null);
    }

    public LoginByPhoneNunView(Context context, IClickCallback mIClickCallback) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity; mActivity is later
        // used for dialogs, toasts and verification.
        this.mActivity = (Activity) context;
        // With this as root the layout is attached to this FrameLayout and the returned mView is
        // this view itself, so the lookups in initView search its children.
        mView = FrameLayout.inflate(context,
                XxUtils.addRInfo("layout", "xinxin_login_phonenum"), this);
        this.mIClickCallback = mIClickCallback;
        // Must run after mView is assigned, because every widget lookup goes through mView.
        initView();
    }


    private void initView() {
        mET_PhoneNumInput = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_phonenum_input"));
        mET_VerificationCodeInput = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        mXinxin_account_register = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_account_register"));
        mXinxin_account_alreadyhave = mView.findViewById(XxUtils.addRInfo("id",
                "xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);
        //设置协议层可以显示的地方：目前只有以下几款游戏展示协议
        if ("mori".equals(XxBaseInfo.gXinxinLogo) || "rural".equals(XxBaseInfo.gXinxinLogo)
                || "qiji".equals(XxBaseInfo.gXinxinLogo)) {
            tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
            tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvAgreement.getPaint().setAntiAlias(true);   //抗锯齿
            tvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展示协议
                    DialogManager.getDefault().showNoticeDialog(mActivity);
                }
            });
            xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
            // The box is cleared only when gAgreementChecked is 0; any other value leaves the
            // checked state defined in the layout.
            if (XxBaseInfo.gAgreementChecked == 0) {
                xinxin_cb_register_agreement.setChecked(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity with the four views that registered this listener;
        // tvAgreement has its own listener and never reaches here.
        if (v == mBtn_GetVerificationCode) {
            //获取验证码
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            //登录
            if (VerificationCodeManager.getDefault().needVerifyByLogin()) {
                // When a check is needed, doPhoneLogin runs only from verifySuccessfully;
                // verificationFailed does nothing, so the user stays on this panel.
                VerificationCodeManager.getDefault().initVerification(mActivity, new VerifyAfterListern() {
                    @Override
                    public void verifySuccessfully() {
                        doPhoneLogin();
                    }

                    @Override
                    public void verificationFailed() {

                    }
                });
            } else {
                doPhoneLogin();
            }

        } else if (v == mXinxin_account_register) {
            //注册
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            //账号登录
            mIClickCallback.onClickAcountLogin();
        }
    }

    private void doPhoneLogin() {
        // A null mResult means no code request has succeeded yet, so the else branch asks the user
        // to get a code first.
        if (mResult != null) {
            // The agreement must be checked only when the checkbox exists; with a null checkbox
            // login goes ahead without it.
            if (xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            //上报程序执行时间点
            DataReportUtils.getDefault().onIntervalReport("90");

            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // The code text is sent exactly as typed, paired with the session id from the most
            // recent code request.
            XxHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        public void onError(int retCode, String msg) {
                            ToastUtils.toastShow(mActivity, msg);

                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            // The dialog appears only when the server sets is_sm_pop to 1; any
                            // other value is ignored.
                            if (loginReturn.getIs_sm_pop() == 1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }

                        @Override
                        public void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // Stored in the shared XxBaseInfo field before the float view service
                            // starts and before the reports are sent.
                            XxBaseInfo.gSessionObj = loginReturn;
                            // Uses the global XxBaseInfo.gContext cast to Activity rather than
                            // mActivity, passing the returned user name and the getP value.
                            LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, loginReturn.getUname(), loginReturn.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            DataReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

    private void getVerificationCode() {

        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The phone text is sent as typed; a rejection arrives through onError, which only shows
        // the server message.
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone",
                        mET_PhoneNumInput.getText().toString()).build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    public void onError(int retCode, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onNext(CommenHttpResult result) {
                        // On success the countdown starts and mResult is replaced, so a second
                        // request changes the session that doPhoneLogin will send.
                        mBtn_GetVerificationCode.startTimer();
                        LoginByPhoneNunView.this.mResult = result;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                });
    }

}
