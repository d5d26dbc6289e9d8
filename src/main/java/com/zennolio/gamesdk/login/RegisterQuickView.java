/*
 * Runs a quick-registration panel: as soon as it is built it asks the server for a generated user
 * name and password through get_reg_user and fills them into the two fields. The constructor
 * inflates the layout into this view, initView finds and wires the widgets, and then initData
 * starts the first request; the refresh icon repeats that request. The register button calls
 * initRegister, which checks both fields and the agreement box, passes a verification check when
 * one is required, and then lets startRegister post the trimmed credentials to reg. On success
 * these credentials and the returned session id go to ControlCenter.registerSuccess, while the two
 * links switch to phone or account login through IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

    public EditText mEtAccountLoginAccount;
    /**
     * Same object as this view, since the constructor inflates with this as root.
     */
    public View mView;
    public EditText mEtAccountLoginPassword;
    public Button mBtnAccountLoginRe;
    public ImageView iv_login_refurbish;
    public CheckBox xinxin_cb_account_login_hide_show;
    public IClickCallback mIClickCallback;
    public Activity mActivity;
    public LinearLayout mXinxin_phone_login;
    public TextView tvAgreement;
    public LinearLayout mXinxin_account_login;
    public CheckBox xinxin_cb_register_agreement;


    /**
     * Takes an Activity directly, so no cast is needed; initView must come before initData because
     * the request callback writes into fields that initView looks up.
     */
    public RegisterQuickView(Activity context, IClickCallback mIClickCallback) {
        super(context);
        this.mActivity = context;
        mView = FrameLayout.inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
        this.mIClickCallback = mIClickCallback;
        initView();
        initData();
    }

    private void initData() {
        // Runs on every call to initData, so each refresh from iv_login_refurbish also reports a
        // show point.
        PointUtils.reportPoint("XxRegisterQuickView_show", "");

        // Both getRegUser callbacks close this dialog; when getRegUser is called alone from the
        // register error path, it opens no dialog of its own.
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();

    }
    private void getRegUser() {
        // Requests a generated account with fixed values: empty cplaceid and adid, server_id 1,
        // reg_type 1, plus the app id from XxBaseInfo.
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .addParams("cplaceid", "")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

                    @Override
                    public void onError(int retCode, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, msg);

                    }

                    @Override
                    public void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Replaces whatever is in both fields with the server's generated pair.
                        mEtAccountLoginAccount.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                });
    }


    private void initView() {
        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        // Unlike the phone panel, the agreement text and checkbox are looked up and wired for
        // every logo value, so initRegister reads the checkbox without a null check.
        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);   //抗锯齿
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示协议
                DialogManager.getDefault().showNoticeDialog(mActivity);
            }
        });
        iv_login_refurbish = mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportUtils.getDefault().onIntervalReport("50");

                // Reports its own interval point and then reruns initData, which shows the loading
                // dialog again and fetches a new pair.
                initData();

            }
        });

        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means visible: HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it.
                if (isChecked) {
                    mEtAccountLoginPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    mEtAccountLoginPassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
        // Cleared when the XINXIN_CHECKED flag from XXHttpUtils.getBooleanFromMateData is true or
        // gAgreementChecked is 0; otherwise the layout's checked state stays.
        if (XXHttpUtils.getBooleanFromMateData(mActivity, "XINXIN_CHECKED")||XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }

    }

    private void startRegister() {
        //上报程序执行时间点
        DataReportUtils.getDefault().onIntervalReport("60");

        // Both fields are trimmed before sending, and this request shows its progress through
        // isShowprogressDia instead of XxLoadingDialog.
        XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", mEtAccountLoginAccount.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    public void onError(int retCode, String msg) {

                        // Only retCode -100 together with this exact message fetches a new pair
                        // through getRegUser, replacing both fields; any other error only shows
                        // the message, and every error is then reported to both LogReportUtils and
                        // PointUtils.
                        if (retCode == -100 && "账号已被注册".equals(msg)) {
                            ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(getContext(), msg);
                        }
                        //注册错误上报
                        LogReportUtils.getDefault().onRegisterErrorReport(retCode, msg);
                        PointUtils.reportPoint("Register_error", "");

                    }

                    @Override
                    public void onFailWithTip(int retCode, String msg) {
                        // Runs the adapter's own handling and reports the point first; the dialog
                        // is skipped when the activity is null or finishing, so nothing is shown
                        // on a closing screen.
                        super.onFailWithTip(retCode, msg);
                        PointUtils.reportPoint("Register_error", "");
                        if (mActivity == null || mActivity.isFinishing()) return;
                        // For example, retCode 500 with msg "busy" gives the fixed greeting line,
                        // then a line ending in 500, then a line reading busy.
                        String msgTips = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + retCode + "\n" + msg;
                        // Both button callbacks are empty, so neither button starts any action
                        // from this code.
                        DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", msgTips,
                                true, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {

                                    }
                                });
                    }

                    @Override
                    public void onNext(LoginReturn loginReturn) {
                        //注册成功
                        LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                        // registerSuccess receives the trimmed field text, as registered, together
                        // with the session id returned by the server.
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtAccountLoginAccount.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(), loginReturn.getSessionid(), true);

                    }
                });
    }

    public void initRegister() {

        // The checks stop at the first failure, in order: empty account, empty password, unchecked
        // agreement; registration starts only when all three pass.
        if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;

        }
        // When the manager requires a check on register, startRegister runs only from
        // verifySuccessfully; a failed check leaves the panel as it is.
        if (VerificationCodeManager.getDefault().needVerifyByRegister()) {
            VerificationCodeManager.getDefault().initVerification(mActivity, new VerifyAfterListern() {
                @Override
                public void verifySuccessfully() {
                    startRegister();
                }

                @Override
                public void verificationFailed() {

                }
            });
        } else {
            startRegister();
        }


    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    public void onClick(View v) {
        // Only the phone and account links use this listener; the register button, the refresh
        // icon and the agreement text have their own anonymous listeners.
        if (v == mXinxin_phone_login) {
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            mIClickCallback.onClickAcountLogin();
        }
    }
}
