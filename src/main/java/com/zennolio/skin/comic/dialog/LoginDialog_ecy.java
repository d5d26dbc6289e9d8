/*
 * Dialog fragment that hosts one login panel at a time inside a container layout and swaps panels
 * on request. initView finds the container and title views, then builds a callback whose methods
 * clear the container, report an event and add the register, account-login or phone-login panel.
 * It then picks the first panel to show. Every panel receives that same callback, so the panels
 * themselves drive the switching. Dismissal reports an event and unregisters the fragment from
 * EventBus.
 */
package com.zennolio.skin.comic.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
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

public class LoginDialog_ecy extends BaseDialogFragment {
    public ImageView xinxin_iv_title;
    public TextView xinxin_tv_version_code;


    public IClickCallback mIClickCallback;
    public LinearLayout mBaseChildView;

    /**
     * 短信登录的登录方式显示
     */
    public final String MSGLOGIN = "短信登录";
    /**
     * 手机登录的登录方式显示
     */
    public final String CDEOLOGIN = "手机登录";

    @Override
    public String getLayoutId() {
        return "ecy_xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        this.mBaseChildView = view.findViewById(XxUtils.addRInfo
                ("id", "xinxin_linearlayout_logincontrol"));
        this.xinxin_tv_version_code = view.findViewById(XxUtils.addRInfo
                ("id", "xinxin_tv_version_code"));
        this.xinxin_iv_title = view.findViewById(XxUtils.addRInfo
                ("id", "iv_title_text"));

        // The version label may be absent from the layout, so it is set only when found. The title
        // image has no such check and must exist, because every show method sets its image.
        if (xinxin_tv_version_code != null) {
            xinxin_tv_version_code.setText("3.4.3");
        }

        // Each handler empties the container first, so the container holds a single panel and the
        // new one replaces the old rather than stacking below it.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                //用已有的账号登录
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                //手机免登录
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

        };
        // The first panel is added without clearing, since the container starts empty here.
        showLoginView();
    }

    /**
     * 显示登录 有账号登录/没账号登录
     */
    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // Account login is shown when the platform flag is the string 1, when the manifest
        // meta-data flag is true, or when saved login records exist. For example, a fresh install
        // with no records, flag 0 and meta-data false gets the register panel. The record list is
        // read twice, once for the null check and once for the size.
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1")
                || isYybGuide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null
                && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)
        ) {
            showAccountLoginView();
        } else {
            //第一次安装应用或卸载了重新安装
            showRegisterQuickView();
        }
    }

    /**
     * 显示注册的界面
     */
    private void showRegisterQuickView() {
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_register_text"));
        RegisterQuickView_ecy registerQuickView_ecy = new RegisterQuickView_ecy(mContext, mIClickCallback);
        // The register and account panels each get an inflate-finished report with their own code,
        // while the phone panel below is added without one.
        addViewInflateFinishReport(registerQuickView_ecy, "20");
        mBaseChildView.addView(registerQuickView_ecy, getChildViewParams());
    }

    /**
     * 显示用工已有的账号登录
     */
    private void showAccountLoginView() {
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_login_text"));
        LoginByAccountView_ecy loginByAccountView_ecy = new LoginByAccountView_ecy(mContext, mIClickCallback);
        addViewInflateFinishReport(loginByAccountView_ecy, "30");
        mBaseChildView.addView(loginByAccountView_ecy, getChildViewParams());
    }

    /**
     * 显示用用手机号码登录
     */
    private void showPhoneLoginView() {
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_phone_login_text"));
        LoginByPhoneNunView_ecy loginByPhoneNunView_ecy = new LoginByPhoneNunView_ecy(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView_ecy, getChildViewParams());
    }

    /**
     * 设置视图的布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {

        // Each panel fills the container's width and takes only the height its content needs.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
    }


    @Override
    public void dismiss() {
        // Dismissing with state loss allowed avoids the exception raised when dismissing after the
        // host has saved its state. The cost is that this dismissal is not kept in the saved
        // state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        //使得点击对话框外部不消失对话框
        try {
            // The dialog exists only after super.onStart. Outside touches are then kept from
            // closing it, so the user leaves only through the panels or an explicit dismissal.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DataReportUtils.getDefault().onIntervalReport("40");
        // Unregistering happens here on dismiss and again in onDestroy, so the fragment stops
        // receiving events as soon as the dialog closes.
        EventBus.getDefault().unregister(this);
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
