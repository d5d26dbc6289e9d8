/*
 * Login dialog that shows one child view at a time inside a container: account login, phone login
 * or quick registration. Each child is given mIClickCallback, and every switch through it clears
 * the container before adding the next view. showLoginView picks the first child from platform
 * flags, metadata and saved logins. onStart sizes the window to 80% of the screen's shorter side
 * and stops outside taps from closing it, and onDismiss sends a report.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialogFragment {
    public LinearLayout mBaseChildView;

    public final String MSGLOGIN = "短信登录";
    public final String CDEOLOGIN = "手机登录";
    public IClickCallback mIClickCallback;
    public TextView xinxin_tv_version_code;
    public ImageView xinxin_iv_title;


    @Override
    public void initView(View view) {
        // Every child view is added to and removed from this container.
        mBaseChildView = view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));

        xinxin_tv_version_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
        // The layout may lack the version view, so the text is only set when the view is found.
        if (xinxin_tv_version_code != null) {
            xinxin_tv_version_code.setText("3.4.3");
        }
        // Each switch empties the container first, so only one child is ever visible. Account and
        // phone switches send reports "100" and "70"; the register switch sends none.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }
        };

        showLoginView();
    }

    /**
     * super is not called, so nothing from this dialog is written to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss. Closing the dialog after the
        // activity has saved its state then does not throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        // Children fill the container's width and take only the height they need.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示账号登录view
     */
    private void showAccountLoginView() {
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        addViewInflateFinishReport(loginByAccountView, "30");//曝光
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /**
     * 注册快捷view
     */
    private void showRegisterQuickView() {
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");//曝光
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    private void showPhoneLoginView() {
        LoginByPhoneNunView phoneNunView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(phoneNunView, getChildViewParams());
    }

    /**
     * 登录平台标识为1且非心心登录、应用宝引导开启或本地存有登录信息时，显示账号登录框；
     * 否则显示快捷注册框
     */
    private void showLoginView() {
        // && binds tighter than ||, so the first test is (flag "1" and not XinXin) or yybFlag. For
        // example, flag "2" with yybFlag true still shows account login. Otherwise a saved-login
        // list with at least one entry shows account login, and a null or empty list shows quick
        // registration.
        boolean yybFlag = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + yybFlag);
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin() || yybFlag) {
            showAccountLoginView();
        } else if (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 15dp at
     * density 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_login_child";
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The shorter side is always used: 1920x1080 and 1080x1920 both give a width of 864
            // pixels.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        // Any failure while setting the cancel behaviour is only printed, and the dialog stays
        // open.
        try {
            if (getDialog() != null) {
                // 点击外面不消失
                getDialog().setCanceledOnTouchOutside(false);

                if (mContext != null) {
                    // When this metadata flag is true, the back key cannot close the dialog
                    // either.
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered from EventBus both here and in onDismiss.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Report "40" is sent on every dismissal, however the dialog was closed.
        DataReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }
}
