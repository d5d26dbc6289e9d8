/*
 * Shows quick registration as a dialog fragment. getLayoutId and initView(View) override
 * BaseDialogFragment: initView stores the given view, binds the widgets and at once fetches a
 * generated account. Registration posts reg with the field texts as typed. On success it hands the
 * credentials to ControlCenter, posts a close_login_dialog event on EventBus and dismisses itself.
 * The close icon may first add a login dialog when the stored login list is empty, and then
 * dismisses. onStart sizes the window from the shorter screen side.
 */
package com.zennolio.skin.redpacket;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;

public class XxRegisterQuickDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {


    public EditText mEtAccountLoginAccount;
    public EditText mEtAccountLoginPassword;
    public Button mBtnAccountLoginRe;
    public View mView;
    public ImageView xinxin_iv_close_dia;
    public CheckBox xinxin_cb_register_agreement;
    public ImageView iv_login_refurbish;
    public TextView tvAgreement;
    /**
     * Created by onClick on the first close tap that needs it, then reused on later taps.
     */
    public XxLoginDialog_redpacket loginDialog_redpacket;

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while reading the metrics or sizing the window is printed and otherwise
        // ignored, leaving the default size.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizing is skipped when there is no dialog or window yet.
            if (getDialog() != null && getDialog().getWindow() != null){
                // Both width (85%) and height (90%) come from the shorter side, so the dialog
                // keeps one shape in either orientation; for example, a 1920x1080 landscape screen
                // gives 1080*0.85 = 918 by 1080*0.90 = 972.
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.90));
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.90));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        //获取系统准备注册的账号密码
        XxLoadingDialog.showDialogForLoading(mContext, "账号获取中", true);
        // This request sends no parameters beyond the action name get_reg_user.
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user").build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    public void onError(int errcode, String errmsg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext,errmsg);
                    }

                    @Override
                    public void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        Log.i("xinxin",fastRegResult.toString());
                        mEtAccountLoginAccount.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                        // The fetched password is switched to plain text so the user can read the
                        // generated value.
                        mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_register_quick_account";
    }

    @Override
    public void initView(View view) {
        // mView must be set before initView(), which finds every widget through it.
        mView = view;

        initView();
        initData();
    }

    //初始化界面
    private void initView() {
        xinxin_iv_close_dia = (ImageView)mView. findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });

        iv_login_refurbish = mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataReportUtils.getDefault().onIntervalReport("50");
                XxRegisterQuickDialog_redpacket.this.initData();
            }
        });
        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        // setFlags replaces all paint flags with the underline flag alone.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xinxin","url:"+ BaseService.USER_AGREEMENTURL);
                // Opens the agreement URL in XxCommonWebActivity, passed as an Intent extra named
                // url.
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url",BaseService.USER_AGREEMENTURL));
            }
        });

        xinxin_cb_register_agreement=mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_register_agreement"));
        // Only a global flag of 0 forces the box off; any other value keeps the layout's state.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
        // Reports inflate completion with code 20 once all views are bound.
        addViewInflateFinishReport(mView, "20");
    }

    //注册
    public void initRegister() {
        // Checks run in order (account, then password, then agreement); the first failure shows a
        // toast and returns before any report or request.
        if(TextUtils.isEmpty(mEtAccountLoginAccount.getText())){
            ToastUtils.toastShow(mContext,"未获取账号");
            return;
        }else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mContext,"未获取密码");
            return;
        }else {
            if(!xinxin_cb_register_agreement.isChecked()){
                ToastUtils.toastShow( mContext,"请先同意协议");
                return;
            }
        }
        //上报登陆监控
        DataReportUtils.getDefault().onIntervalReport("60");
        // The texts are sent untrimmed and are read untrimmed again in onNext.
        XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", mEtAccountLoginAccount.getText().toString())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString())
                .isShowprogressDia(true, mContext)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            public void onError(int errcode, String errmsg) {
                ToastUtils.toastShow(mContext,errmsg);
                PointUtils.reportPoint("Register_error","");
            }
            @Override
            public void onFailWithTip(int errcode, String errmsg) {
                super.onFailWithTip(errcode, errmsg);
                PointUtils.reportPoint("Register_error","");
                // The base handling already ran; the dialog is skipped when the host is null or
                // finishing.
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                String message = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n" + "错误码：" + errcode + "\n" + errmsg;
                DialogManager.getDefault().showCommonDialog(mContext, "登录提示", message, true, true, true, new ClickCallback() {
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

                //保存登录返回值
                ControlCenter.getInstance().registerSuccess(mContext,
                        mEtAccountLoginAccount.getText().toString(),
                        mEtAccountLoginPassword.getText().toString(),
                        loginReturn.getSessionid(),true);
                LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                PointUtils.reportPoint("Register_success","");
                // After registerSuccess and the reports, posts close_login_dialog on the default
                // EventBus, then dismisses. dismissAllowingStateLoss still works after the host
                // has saved its state.
                EventBus.getDefault().post(new EventString("close_login_dialog"));
                dismissAllowingStateLoss();
            }
        });
        // Reported once the request is started; it is not reached when a check fails.
        PointUtils.reportPoint("Register_click","");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v==xinxin_iv_close_dia){
            //弹第一个dialog
            if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() == 0) {
                if (loginDialog_redpacket == null) {
                    loginDialog_redpacket = new XxLoginDialog_redpacket();
                }
                FragmentManager fragmentManager = mContext.getFragmentManager();
                // Adds the dialog only if it is not added, visible, being removed or already
                // tagged, so repeated close taps don't add a second copy.
                if (!loginDialog_redpacket.isAdded() && !loginDialog_redpacket.isVisible()
                        && !loginDialog_redpacket.isRemoving() && loginDialog_redpacket.getTag() == null) {
                    fragmentManager.beginTransaction().add(loginDialog_redpacket, "logindialog").commitAllowingStateLoss();
                }
            }
            //取消第二个dialog
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
