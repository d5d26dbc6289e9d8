/*
 * Phone-number login panel: one button posts the entered number to request an SMS code, and the
 * other posts the typed code together with the session id returned by that first request. The
 * reply to the code request is kept in mResult, which gates the login call, so the two steps must
 * run in that order. A successful login stores the returned session globally, starts the floating
 * view service and sends login reports. The two image buttons hand control back to the host
 * through the IClickCallback, which switches to the register or account-login panel.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class LoginByPhoneNunView_ecy extends FrameLayout implements View.OnClickListener {

    /*******************手机号码登录布局视图*****************************/

    public EditText mET_PhoneNumInput;//手机号码输入框
    public EditText mET_VerificationCodeInput;//验证码输入框
    public CountDownTimerButton mBtn_GetVerificationCode;//获取验证码按钮
    public Button mBtn_LoginByPhoneNum;//手机号码登录按钮
    /**
     * Reply to the last successful code request. It stays null until one succeeds, each later
     * success replaces it, and it is never cleared here; doPhoneLogin reads its session id.
     */
    public CommenHttpResult mResult;

    public Activity mActivity;
    public View mView;
    public IClickCallback mIClickCallback;

    public ImageView mXinxin_account_register;
    public ImageView mXinxin_account_alreadyhave;


    public LoginByPhoneNunView_ecy(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        // This constructor inflates the layout without attaching it and does not call initView, so
        // the widgets, mActivity and the callback stay null and no clicks are wired.
        mView = FrameLayout.inflate(context, XxUtils.addRInfo("layout", "ecy_xinxin_login_phonenum"), null);
    }

    public LoginByPhoneNunView_ecy(Context context, IClickCallback iClickCallback) {
        super(context);
        // The cast requires the context to be an Activity, or construction throws
        // ClassCastException. mActivity is used for the loading dialog and the toasts.
        this.mActivity = (Activity) context;
        // Inflating with this as root attaches the layout and returns this view itself, so mView
        // is this panel and initView can look up the children through it.
        mView = FrameLayout.inflate(context,
                XxUtils.addRInfo("layout", "ecy_xinxin_login_phonenum"), this);
        // The callback is the only route from the register and account-login buttons back to the
        // host. initView runs after it is set, so every field is assigned before any click can
        // arrive.
        this.mIClickCallback = iClickCallback;
        initView();
    }

    private void initView() {
        // Ids are resolved by name at runtime through XxUtils.addRInfo. If a layout lacks one of
        // these views, findViewById returns null and the setOnClickListener calls below throw.
        mET_PhoneNumInput = mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
        mET_VerificationCodeInput = mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        mXinxin_account_register = mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_account_alreadyhave = mView.findViewById(XxUtils.addRInfo("id", "iv_account_login"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Click sources are told apart by identity against the stored widgets, and a click from
        // any other view is ignored.
        if (v == mBtn_GetVerificationCode) {//获取验证码
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {//手机号码登录
            doPhoneLogin();
        } else if (v == mXinxin_account_register) {//快速注册
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {//用已有的账号登录
            mIClickCallback.onClickAcountLogin();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // The raw text of the phone field is sent with no local check, so an empty field still
        // makes the request and the server's reply decides the outcome.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    public void onError(int code, String msg) {
                        // On failure the server message is shown, mResult keeps its earlier value
                        // and the countdown does not start.
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onNext(CommenHttpResult commenHttpResult) {
                        // Only a successful reply starts the button countdown and saves the result
                        // that unlocks doPhoneLogin.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = commenHttpResult;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });

    }

    /**
     * 手机验证码登录
     */
    private void doPhoneLogin() {
        // Without a prior successful code request there is no session id to send, so the user is
        // asked to request a code first and no request is made.
        if (mResult != null) {
            DataReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        /**
                         * 防沉迷登录账号，是否需要弹框引导实名注册
                         */
                        @Override
                        public void onErrorBySm(LoginReturn t) {
                            // The guidance dialog appears only when the flag equals 1; any other
                            // value ends this failure path with nothing shown.
                            if (t.getIs_sm_pop() == 1) {
                                DialogManager.getDefault()
                                        .showPreventIndulgenceTipsDialog(mActivity
                                                , t.getSm_buttons(),
                                                t.getSm_message());
                            }
                        }

                        @Override
                        public void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // The global session is set before the service starts and before the
                            // reports run, so anything reading XxBaseInfo.gSessionObj afterwards
                            // sees this login.
                            XxBaseInfo.gSessionObj = loginReturn;
                            LoginControl.getInstance()
                                    .startFloatViewService((Activity) XxBaseInfo.gContext
                                            , loginReturn.getUname()
                                            , loginReturn.getP(), true);


                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            DataReportUtils.getDefault().onLoginReport(loginReturn);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }

    }
}
