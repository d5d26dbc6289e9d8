/*
 * Shows a quick-registration form inside a FrameLayout that fetches a server-generated account
 * name and password as soon as it is built. Both constructors inflate the layout, bind the views
 * in initView and then call initData, which shows a loading dialog and runs getRegUser to fill the
 * two fields. The register button runs initRegister, which checks the fields and the agreement
 * box, then posts a reg request. On success it saves two login flags and hands the trimmed
 * credentials and session id to ControlCenter. A refresh icon repeats the fetch, a checkbox
 * toggles password masking, and the two login icons forward their taps to the IClickCallback.
 */
package com.zennolio.skin.female;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

/**
 * 作用：快速注册
 */
public class RegisterQuickView_female extends FrameLayout implements View.OnClickListener {

    /**
     * Filled by getRegUser from the server response and read back by initRegister; the user may
     * also edit them before registering.
     */
    public EditText mEtAccountLoginAccount;
    public EditText mEtAccountLoginPassword;
    public Button mBtnAccountLoginRe;
    public Activity mActivity;
    public View mView;
    public TextView tvAgreement;
    public ImageView iv_login_refurbish;
    public CheckBox xinxin_cb_register_agreement;
    public CheckBox xinxin_cb_account_login_hide_show;
    public ImageView mXinxin_phone_login;
    public ImageView mXinxin_account_login;
    /**
     * Receives the phone-login and account-login taps that onClick tells apart.
     */
    public IClickCallback mIClickCallback;

    /**
     * Inflates into this FrameLayout, as the other constructor does; mIClickCallback is left
     * unset on this path.
     */
    public RegisterQuickView_female(Activity context, AttributeSet attrs) {
        super(context, attrs);

        // The layout id comes from XxUtils.addRInfo, looked up by resource type and name;
        // inflating with this as the root attaches the layout to the view.
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_register_quick"), this);
        mActivity = context;
        initView();
        initData();
    }

    /**
     * mActivity and mIClickCallback are assigned before initView and initData, which use them.
     * Inflating into this attaches the layout to the view.
     */
    public RegisterQuickView_female(Activity context, IClickCallback iclickcallback) {
        super(context);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_register_quick"), this);
        mIClickCallback = iclickcallback;
        initView();
        initData();
    }

    /**
     * Requests a generated account with fixed params: empty cplaceid and adid, server_id 1,
     * reg_type 1, and the app id from XxBaseInfo. Runs from initData and again from initRegister
     * when a name is already taken; both callbacks cancel the loading dialog.
     */
    private void getRegUser() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user").addParams("cplaceid", "").addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            public void onError(int errcode, String errmsg) {
                // On error the two fields keep whatever they held before, and only the server
                // message is shown.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(mActivity, errmsg);
            }

            @Override
            public void onNext(FastRegResult fastRegResult) {
                XxLoadingDialog.cancelDialogForLoading();
                // Overwrites anything the user typed in both fields.
                mEtAccountLoginAccount.setText(fastRegResult.getUname());
                mEtAccountLoginPassword.setText(fastRegResult.getPwd());
            }
        });
    }


    /**
     * Runs at construction and on every refresh tap, so each refresh logs another show point and
     * shows the cancellable loading dialog again before fetching.
     */
    private void initData() {
        PointUtils.reportPoint("XxRegisterQuickView_show","");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();
    }

    private void initView() {
        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        this.tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterQuickView_female.this.initRegister();
            }
        });

        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is turned back on in the next step.
        this.tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.tvAgreement.getPaint().setAntiAlias(true);
        this.tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                // Uses the fragment manager of XxBaseInfo.gContext rather than mActivity, so
                // gContext must be an Activity for this cast to succeed.
                noticeBeforeLoginDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });
        iv_login_refurbish = mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports interval code 50, then reruns initData, which replaces both fields with
                // a newly fetched account.
                DataReportUtils.getDefault().onIntervalReport("50");
                RegisterQuickView_female.this.initData();
            }
        });

        this.xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        //展示或隐藏密码
        xinxin_cb_account_login_hide_show = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {

                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //设置完，将焦点转在编辑框尾部
                mEtAccountLoginPassword.setSelection(RegisterQuickView_female.this.mEtAccountLoginPassword.length());

            }
        });

        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        // Both icons share this view's onClick, which matches the clicked view by reference.
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);


        // Only a global flag of 0 forces the box off; any other value leaves the box in its
        // layout-defined state.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }


    }


    public void initRegister() {
        // Checks run in order (account, then password, then agreement); the first failure shows a
        // toast and returns, so no request is sent and nothing is reported.
        if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        } else {
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
        }
        //上报登陆监控
        DataReportUtils.getDefault().onIntervalReport("60");
        // Register_click is reported only after all three checks pass, and before the request is
        // started.
        PointUtils.reportPoint("Register_click","");
        // The account and password are trimmed before sending, and so are the values passed to
        // registerSuccess below.
        XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", this.mEtAccountLoginAccount.getText().toString().trim())
                .addParams("pwd", this.mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "").addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            public void onError(int errcode, String errmsg) {
                // Only code -100 together with that exact message string triggers a fresh
                // getRegUser, which replaces the taken name and password so the user can tap
                // register again. Every other error just shows the server message. Both paths then
                // send the error report and the Register_error point.
                if (errcode == -100 && "账号已被注册".equals(errmsg)) {
                    ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                    RegisterQuickView_female.this.getRegUser();
                } else {
                    ToastUtils.toastShow(getContext(), errmsg);
                }
                LogReportUtils.getDefault().onRegisterErrorReport(errcode, errmsg);
                PointUtils.reportPoint("Register_error","");
            }

            @Override
            public void onFailWithTip(int errcode, String errmsg) {
                // The base handling runs first; the dialog is skipped when mActivity is null or
                // finishing, so nothing is attached to an activity that is going away.
                super.onFailWithTip(errcode, errmsg);
                PointUtils.reportPoint("Register_error","");
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                String message = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n"
                        + "错误码：" + errcode + "\n" + errmsg;
                // Both button callbacks are empty, so either button does nothing here beyond what
                // DialogManager itself does.
                DialogManager.getDefault().showCommonDialog(mActivity,
                        "登录提示", message, true,
                        true, true, new ClickCallback() {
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
                // Stores the auto-login and save-password flags as true through SPUtils before the
                // credentials are handed on.
                SPUtils.put(mActivity, "isautologin", true);
                SPUtils.put(mActivity, "savepsd", true);
                LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                // The account and password are read from the fields again when the response
                // arrives, so they are whatever the fields hold at that moment.
                ControlCenter.getInstance().registerSuccess(mActivity,
                        RegisterQuickView_female.this.mEtAccountLoginAccount.getText().toString().trim(),
                        RegisterQuickView_female.this.mEtAccountLoginPassword.getText().toString().trim(),
                        loginReturn.getSessionid(),true);
                PointUtils.reportPoint("Register_success","");
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onClick(View v) {

        // Only the two login icons are wired to this listener. mIClickCallback is set only by the
        // IClickCallback constructor.
        if (v == mXinxin_phone_login) {
            //手机登陆
            mIClickCallback.onClickPhoneLogin();

        } else if (v == mXinxin_account_login) {
            //账号登陆
            mIClickCallback.onClickAcountLogin();
        }
    }
}
