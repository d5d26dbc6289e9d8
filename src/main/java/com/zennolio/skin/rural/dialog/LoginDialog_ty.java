/*
 * Login dialog that swaps one of three child forms into a single container: account login, quick
 * register or phone login. initView binds the title and four switch buttons and builds an
 * IClickCallback that each child form receives. It then calls showLoginView to pick the first
 * form. Every later switch, whether it comes from a button via onClick or from a child form via
 * the callback, clears the container and then calls a show method. That method sets button
 * visibility and the title and adds the new child. Reports go through DataReportUtils on some
 * switches and on every dismissal.
 */
package com.zennolio.skin.rural.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_ty extends BaseDialogFragment implements View.OnClickListener {

    public LinearLayout mBaseChildView;
    public TextView ty_tv_title;
    public Button ty_btn_account_register;
    public Button ty_btn_account_login;
    public Button ty_btn_account_login_right;
    public Button ty_btn_phone_login;
    public IClickCallback mIClickCallback;

    /**
     * Children fill the container's width and take only the height they need.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Hides both account login buttons because this form is already showing. It adds without
     * clearing, so callers empty mBaseChildView first.
     */
    private void showAccountLoginView() {
        ty_btn_account_register.setVisibility(View.VISIBLE);
        ty_btn_phone_login.setVisibility(View.VISIBLE);
        ty_btn_account_login.setVisibility(View.GONE);
        ty_btn_account_login_right.setVisibility(View.GONE);
        ty_tv_title.setText("账号登录");
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        // Passes the new view with code "30" to addViewInflateFinishReport; the register form
        // passes "20" and the phone form makes no such call.
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    //显示注册快速进入界面
    private void showRegisterQuickView() {
        ty_btn_account_register.setVisibility(View.GONE);
        ty_btn_account_login_right.setVisibility(View.GONE);
        ty_btn_account_login.setVisibility(View.VISIBLE);
        ty_btn_phone_login.setVisibility(View.VISIBLE);
        ty_tv_title.setText("账号注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());

    }



    private void showPhoneLoginView() {
        ty_btn_account_login.setVisibility(View.GONE);
        ty_btn_phone_login.setVisibility(View.GONE);
        ty_btn_account_register.setVisibility(View.VISIBLE);
        // Shows both the register button and the right-hand account login button, so the user can
        // leave the phone form either way.
        ty_btn_account_login_right.setVisibility(View.VISIBLE);
        ty_tv_title.setText("手机登录");
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
    }

    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // && binds tighter than ||, so account login is chosen when the platform flag is "1" and
        // isXinXin() is false, or the YYB guide meta-data is true, or the saved login list is
        // non-empty. Example: flag "1", isXinXin true, guide false, no saved info gives quick
        // register.
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin()
                || isYybGuide || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    @Override
    public String getLayoutId() {
        return "ty_xinxin_login_child";
    }

    @Override
    public void initView(View view) {

        // The title view is looked up by the id name "ty_iv_title".
        ty_tv_title = view.findViewById(XxUtils.addRInfo("id", "ty_iv_title"));

        ty_btn_account_register = view.findViewById(XxUtils.addRInfo("id", "ty_btn_account_register"));
        ty_btn_account_login = view.findViewById(XxUtils.addRInfo("id", "ty_btn_account_login"));
        ty_btn_account_login_right = view.findViewById(XxUtils.addRInfo("id", "ty_btn_account_login_right"));
        ty_btn_phone_login = view.findViewById(XxUtils.addRInfo("id", "ty_btn_phone_login"));

        ty_btn_account_register.setOnClickListener(this);
        ty_btn_account_login.setOnClickListener(this);
        ty_btn_account_login_right.setOnClickListener(this);
        ty_btn_phone_login.setOnClickListener(this);

        mBaseChildView = view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));

        // Child forms call back through this to request a switch. Each branch matches the
        // corresponding onClick branch, including its report code.
        mIClickCallback = new IClickCallback() {

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }


            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }


            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

        };
        // Must run after mBaseChildView and mIClickCallback are set, since every show method uses
        // both.
        showLoginView();

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Touches outside never close the dialog. The back key is blocked as well only when
            // the XINXIN_LOGINDIALOG meta-data is true. Any exception is printed and swallowed.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null && XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                    getDialog().setCancelable(false);//按手机返回键不退出dialog
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by identity, and both account login buttons lead to the same form.
        if (v == ty_btn_account_register) {
            mBaseChildView.removeAllViews();
            showRegisterQuickView();
        } else if (v == ty_btn_account_login || v == ty_btn_account_login_right) {
            mBaseChildView.removeAllViews();
            DataReportUtils.getDefault().onIntervalReport("100");
            showAccountLoginView();
        } else if (v == ty_btn_phone_login) {
            mBaseChildView.removeAllViews();
            DataReportUtils.getDefault().onIntervalReport("70");
            showPhoneLoginView();
        }
    }

    /**
     * dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws after the
     * host's state has been saved.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }


    /**
     * Rounds to the nearest pixel. Example: 11dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sends report code "40" on every dismissal, whatever the cause.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DataReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes nothing and does not call super, so no state is saved for this dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
