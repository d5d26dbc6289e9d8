/*
 * Shows a phone-number login form that first asks the server to send a verification code and then
 * logs in with that code. A successful code request stores its result in mResult, and the later
 * login request sends that result's session id together with the code the user typed. Login is
 * refused until a code has been fetched and the agreement checkbox is ticked. A successful login
 * stores the session globally, starts the floating view service and sends login reports. The
 * register and "already have an account" buttons are handed to the IClickCallback supplied by the
 * hosting dialog.
 */
package com.zennolio.skin.female;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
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

public class LoginByPhoneNunView_female extends FrameLayout implements
        View.OnClickListener {
    /**
     * Holds the result of the last successful code request; while it is null, doPhoneLogin stops
     * with a toast, and a newer successful request replaces it, so the latest session id is the
     * one sent.
     */
    public CommenHttpResult mResult;
    public View mView;
    public IClickCallback mIClickCallback;
    public EditText mET_PhoneNumInput;
    public EditText mET_VerificationCodeInput;
    public CountDownTimerButton mBtn_GetVerificationCode;
    public Button mBtn_LoginByPhoneNum;
    public ImageView mXinxin_account_register; // 免费注册按钮
    public ImageView mXinxin_account_alreadyhave; // 已有账号登录
    public CheckBox xinxin_cb_register_agreement;
    public TextView tvAgreement;

    /**
     * Cast from the constructor's context, so that context must be an Activity or the cast throws;
     * it hosts the toasts and loading dialogs.
     */
    public Activity mActivity;

    public LoginByPhoneNunView_female(Context context, IClickCallback iClickCallback) {
        super(context);
        this.mActivity = (Activity) context;
        // Inflating with this as the root attaches the layout to this view, and initView must run
        // afterwards because it searches mView.
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_login_phonenum"), this);
        this.mIClickCallback = iClickCallback;
        initView();
    }

    public LoginByPhoneNunView_female(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor inflates the layout without a parent and does not call initView or set
        // mActivity or the callback.
        mView = inflate(context, XxUtils.addRInfo("layout", "female_xinxin_login_phonenum"), null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every view is looked up by its resource name through XxUtils.addRInfo rather than by a
        // generated R constant.
        mET_PhoneNumInput = mView.findViewById(XxUtils.addRInfo(
                "id", "xinxin_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView
                .findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView
                .findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView
                .findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        mXinxin_account_register =mView.findViewById(XxUtils.addRInfo("id","xinxin_account_register"));
        mXinxin_account_alreadyhave =mView.findViewById(XxUtils.addRInfo("id","xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);
        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);tvAgreement.getPaint().setAntiAlias(true);
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement dialog is shown on the fragment manager of the global
                // XxBaseInfo.gContext, not mActivity, so that context must also be an Activity.
                NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                noticeBeforeLoginDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });
        xinxin_cb_register_agreement = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // The checkbox is cleared only when the global flag is 0; for any other value the layout's
        // own checked state stays.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view reference with each stored widget.
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == mXinxin_account_register) {
            this.mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            this.mIClickCallback.onClickAcountLogin();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity,
                "验证码发送中", true);
        // 获取验证码
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {


                    @Override
                    public void onNext(CommenHttpResult result) {
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button's timer unstarted.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = result;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(mActivity, errorMsg);
                    }
                });
    }

    /**
     * 手机登录
     */
    private void doPhoneLogin() {
        // The code check comes before the agreement check, so with no code and an unticked box the
        // user is first told to fetch a code.
        if (mResult == null) {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
            return;
        }
        if(!xinxin_cb_register_agreement.isChecked()){
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;
        }
        DataReportUtils.getDefault().onIntervalReport("90");
        XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
        // The session id from the code request ties this check to that earlier request, and the
        // typed code is posted unvalidated.
        XxHttpUtils.getInstance()
                .postBASE_URL().addDo("check_login_phone_code")
                .addParams("phpsessid", mResult.getSessionid())
                .addParams("code", mET_VerificationCodeInput.getText().toString())
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            public void onNext(LoginReturn loginReturn) {
                LogUtil.i("loginReturn:" + loginReturn.toString());
                // The login result becomes the global session object before the floating view
                // service is started with its user name and p value.
                XxBaseInfo.gSessionObj = loginReturn;
                LoginControl.getInstance()
                        .startFloatViewService(
                                (Activity) XxBaseInfo.gContext,
                                loginReturn.getUname(),loginReturn.getP(), true);
                 LogReportUtils.getDefault().onLoginReport(loginReturn);
                DataReportUtils.getDefault().onLoginReport(loginReturn);

            }

            @Override
            public void onErrorBySm(LoginReturn loginReturn) {
                // The anti-addiction popup appears only when is_sm_pop equals 1; any other value
                // ends the attempt with no message.
                if(loginReturn.getIs_sm_pop()==1){//展示弹窗
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(mActivity,loginReturn.getSm_buttons(),loginReturn.getSm_message());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.toastShow(mActivity, errorMsg);
            }
        });
    }



}
