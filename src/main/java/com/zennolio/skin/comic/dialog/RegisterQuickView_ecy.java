/*
 * Shows a quick-registration form: it asks the server for a generated account name and password,
 * puts them into two text fields, and sends them back to register. Each constructor inflates the
 * layout, then initView binds widgets and listeners, then initData starts the first fetch.
 * initView must run before initData so that the fields exist when the fetch result arrives. The
 * refresh icon repeats the fetch. The register button runs initRegister, which checks the fields
 * and the agreement box before posting and on success passes the credentials and session id to
 * ControlCenter. Taps on the two login icons go to mIClickCallback.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Activity;
import android.content.Intent;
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
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

/**
 * 快速注册
 */
public class RegisterQuickView_ecy extends FrameLayout implements View.OnClickListener {
    /**
     * Receives the taps on the phone and account login icons that onClick routes by view identity.
     */
    public IClickCallback mIClickCallback;
    public Activity                mActivity;
    /**
     * The account and password fields. initData's result fills them, and initRegister reads them
     * trimmed.
     */
    public EditText                mEtAccountLoginAccount, mEtAccountLoginPassword;
    public Button                  mBtnAccountLoginRe;
    /**
     * The root returned by inflate with this view as parent, so every findViewById in initView
     * searches the inflated layout.
     */
    public View                    mView;

    /**
     * Leaves mIClickCallback null. onClick calls it without a check, so the phone and account
     * login icons need the other constructor before they are tapped.
     */
    public RegisterQuickView_ecy(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mView = FrameLayout.inflate(activity, XxUtils.addRInfo("layout", "ecy_xinxin_register_quick"), this);
        mActivity = activity;
        initView();
        initData();
    }

    /**
     * Does the same setup as the attrs constructor without layout attributes, and also stores the
     * callback that onClick forwards login-icon taps to.
     */
    public RegisterQuickView_ecy(Activity activity, IClickCallback iClickCallback) {
        super(activity);
        mActivity = activity;
        mView = FrameLayout.inflate(activity, XxUtils.addRInfo("layout", "ecy_xinxin_register_quick"), this);
        mIClickCallback = iClickCallback;
        initView();
        initData();


    }

    /**
     * Posts action get_reg_user with the current app id, fixed server_id 1 and reg_type 1, and
     * empty cplaceid and adid. The loading dialog shown first is cancelled in both callbacks. On
     * error the server message is toasted and the fields keep their old text. It runs once from
     * each constructor and again on every refresh tap.
     */
    private void initData() {


        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            public void onError(int errorCode, String errorMag) {
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(mActivity, errorMag);

            }

            @Override
            public void onNext(FastRegResult fastRegResult) {
                XxLoadingDialog.cancelDialogForLoading();
                // Replaces whatever the user typed, so a successful refresh discards edits in both
                // fields.
                mEtAccountLoginAccount.setText(fastRegResult.getUname());
                mEtAccountLoginPassword.setText(fastRegResult.getPwd());


            }

        });


    }

    public ImageView iv_login_refurbish;
    public TextView tvAgreement;
    public ImageView mXinxin_account_login;
    public ImageView mXinxin_phone_login;

    /**
     * Looks up widgets by resource names that XxUtils.addRInfo resolves at runtime, then attaches
     * listeners. The agreement checkbox keeps its layout default unless
     * XxBaseInfo.gAgreementChecked is 0, in which case it starts unchecked.
     */
    private void initView() {
        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                initRegister();

            }
        });
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the user agreement page in the SDK's web activity and passes its address
                // as the url extra.
                mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class)
                        .putExtra("url", BaseService.USER_AGREEMENTURL));


            }
        });

        iv_login_refurbish = mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports interval event 50 before the fetch; a successful fetch then replaces
                // both fields.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();

            }
        });

        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        // 展示隐藏密码文字
        xinxin_cb_account_login_hide_show = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // When checked, the password shows as plain text; when unchecked, it is masked. In
            // both cases the cursor is then put back at the end of the text.
            public void onCheckedChanged(CompoundButton compoundButton, boolean cheked) {
                if (cheked) {
                    // 显示
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
        mXinxin_account_login = mView.findViewById(XxUtils.addRInfo("id", "iv_register"));

        // Both login icons share this view's onClick, which tells them apart by comparing the view
        // reference.
        mXinxin_phone_login.setOnClickListener(this);

        mXinxin_account_login.setOnClickListener(this);
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }

    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: empty account, then
     * empty password, then the agreement box unchecked. For example, with both fields filled but
     * the box clear, only the agreement toast appears, and nothing is reported or sent. When all
     * three checks pass, it reports event 60 and posts action reg with a progress dialog.
     */
    public void initRegister() {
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

        DataReportUtils.getDefault().onIntervalReport("60");

        // uname and pwd are sent trimmed, and registerSuccess below receives them trimmed too.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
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
                    public void onError(int errorCode, String errorMag) {
                        // Shows the server message and reports the error code and message to the
                        // log service.
                        ToastUtils.toastShow(getContext(), errorMag);
                        //注册接口失败后进行上报
                        LogReportUtils.getDefault().onRegisterErrorReport(errorCode, errorMag);
                    }

                    @Override
                    public void onFailWithTip(int errorCode, String errorMag) {
                        // Runs the adapter's default handling first, then reports the
                        // Register_error point. The notice dialog appears only while the activity
                        // exists and is not finishing, and both of its button callbacks are empty.
                        super.onFailWithTip(errorCode, errorMag);
                        PointUtils.reportPoint("Register_error", "");

                        if (mActivity != null && !mActivity.isFinishing()) {
                            // Builds three lines: the fixed notice, the error code after its
                            // label, and the server message. For code 5 and message x, the last
                            // two lines are 错误码：5 and x.
                            String error = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + errorCode + "\n" + errorMag;
                            DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", error, true, true, true, new ClickCallback() {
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
                    public void onNext(LoginReturn lr) {

                        //注册成功以后进行上报
                        LogReportUtils.getDefault().onRegisterSuccReport(lr);

                        // Passes the activity, the trimmed name and password, the returned session
                        // id and a final flag of true to ControlCenter.registerSuccess.
                        ControlCenter.getInstance().registerSuccess(
                                mActivity,
                                mEtAccountLoginAccount.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(),
                                lr.getSessionid(),
                                true);
                    }
                });
    }

    /**
     * Must be checked for initRegister to submit; setup forces it unchecked when gAgreementChecked
     * is 0.
     */
    public CheckBox xinxin_cb_register_agreement;
    /**
     * Switches the password field between masked and plain text.
     */
    public CheckBox xinxin_cb_account_login_hide_show;

    /**
     * Views other than the two login icons fall through both branches and are ignored.
     */
    @Override
    public void onClick(View view) {
        // mIClickCallback is dereferenced without a null check. Only the constructor taking an
        // IClickCallback sets it.
        if (view == mXinxin_phone_login) {
            mIClickCallback.onClickPhoneLogin();

        } else if (view == mXinxin_account_login) {
            mIClickCallback.onClickAcountLogin();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
