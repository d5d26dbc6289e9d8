/*
 * Hosts the login dialog, which shows one child view at a time inside a LinearLayout: account
 * login, quick registration or phone login. The child views get a shared IClickCallback, and each
 * callback method empties the container and adds the requested view, so switching always leaves a
 * single child. The first view is picked from a platform flag, a metadata flag and saved login
 * info. When shown, the dialog is sized from the screen's short side and its cancel behaviour is
 * set, and dismissal sends a report and unregisters from EventBus.
 */
package com.zennolio.skin.female;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_female extends BaseDialogFragment {
    public TextView tvTitle;
    public LinearLayout mBaseChildView;
    public ImageView xinxin_iv_title;
    public final String MSGLOGIN = "短信登录";
    public final String CDEOLOGIN = "手机登录";
    public IClickCallback mIClickCallback;

    @Override
    public String getLayoutId() {
        // Returned as a layout resource name rather than a numeric id.
        return "female_xinxin_login_child";
    }

    @Override
    public void initView(View contentView) {
        tvTitle = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        mBaseChildView = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        // The callback is built before showLoginView runs because every child view receives it in
        // its constructor.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();

                // Unlike the other two switches, moving to registration sends no interval report.
                showRegisterQuickView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }
        };
        showLoginView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void dismiss() {
        // Allowing state loss lets the dialog close even after the host activity has saved its
        // state.
        super.dismissAllowingStateLoss();
    }

    /**
     * Each child fills the container's width and wraps its content's height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示登录界面
     */
    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils
                .getBooleanFromMateData(mContext,
                        XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" +
                isYybGuide);
        // 如果没有手机信息 , 第一次进入 ->跳转快速注册
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1")
                || isYybGuide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView() {
        tvTitle.setText("账号登录");
        LoginByAccountView_female loginByAccountView = new LoginByAccountView_female(mContext,
                mIClickCallback);
        // The account and register views pass a report code to addViewInflateFinishReport, while
        // showPhoneLoginView makes no such call.
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView,
                getChildViewParams());
    }

    /**
     * 显示快速注册界面
     */
    private void showRegisterQuickView() {
        tvTitle.setText("账号注册");
        RegisterQuickView_female registerQuickView = new RegisterQuickView_female(mContext,
                mIClickCallback);
        addViewInflateFinishReport(registerQuickView,"20");
        mBaseChildView.addView(registerQuickView,
                getChildViewParams());
    }

    /**
     * 显示手机号登录界面
     */
    private void showPhoneLoginView() {
        tvTitle.setText("手机登录");
        LoginByPhoneNunView_female loginByPhoneNunView = new LoginByPhoneNunView_female(mContext,
                mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView,
                getChildViewParams());
    }


    @Override
    public void onStart() {
        super.onStart();
        // 对话框宽度取屏幕短边的90%
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is 90% of the shorter side, so a 1920x1080 screen gives (int)(1080 * 0.9)
            // = 972 px in either orientation.
            if (metrics.widthPixels > metrics.heightPixels)
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            else
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        try {
            if (getDialog() != null) {
                // Touches outside never close the dialog, and the back key is blocked only when
                // the XINXIN_LOGINDIALOG metadata flag is true.
                getDialog().setCanceledOnTouchOutside(false);

                if (null != mContext) {
                    boolean notCancelable = XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG");
                    if (notCancelable) {
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while setting cancel behaviour is only printed, so onStart still
            // completes.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DataReportUtils.getDefault().onIntervalReport("40");
        // Unregistering happens both here and in onDestroy, so it runs whichever of the two comes
        // first.
        EventBus.getDefault().unregister(this);
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


}
