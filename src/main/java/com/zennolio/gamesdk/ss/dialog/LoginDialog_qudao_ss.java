/*
 * Login dialog with three tabs (quick registration, account login, phone login) that swap a single
 * form view inside one container. initView binds the tabs into two parallel lists, builds an
 * IClickCallback that the forms use to switch to another form, then picks the first form through
 * showLoginView. Tab clicks and callbacks both clear the container before adding the new form, and
 * the login and phone switches also send an interval report code. onStart fixes the window width
 * and cancel behaviour, and dismissal sends its own report code and unregisters from EventBus.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、注册、手机登录
 */
public class LoginDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Parallel to llViews: index 0 is register, 1 is login and 2 is phone, and showClickBg relies
     * on both lists keeping this order.
     */
    public List<TextView> tvViews;
    public List<View> llViews;
    public TextView ss_xinxin_tv_register;
    public TextView ss_xinxin_tv_login;
    public TextView ss_xinxin_tv_title;
    public TextView ss_xinxin_tv_phone;

    public LinearLayout mBaseChildView;
    public LinearLayout ss_xinxin_ll_register;
    public LinearLayout ss_xinxin_ll_login;
    public LinearLayout ss_xinxin_ll_phone;

    @Override
    public String getLayoutId() {
        return "ss_xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        ss_xinxin_tv_title = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_title"));
        ss_xinxin_ll_register = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_register"));
        ss_xinxin_ll_login = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_login"));
        ss_xinxin_ll_phone = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_phone"));
        ss_xinxin_tv_register = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_register"));
        ss_xinxin_tv_login = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_login"));
        ss_xinxin_tv_phone = view.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_phone"));
        ss_xinxin_ll_register.setOnClickListener(this);
        ss_xinxin_ll_login.setOnClickListener(this);
        ss_xinxin_ll_phone.setOnClickListener(this);

        tvViews = new ArrayList<>();
        tvViews.add(ss_xinxin_tv_register);
        tvViews.add(ss_xinxin_tv_login);
        tvViews.add(ss_xinxin_tv_phone);

        llViews = new ArrayList<>();
        llViews.add(ss_xinxin_ll_register);
        llViews.add(ss_xinxin_ll_login);
        llViews.add(ss_xinxin_ll_phone);
        mBaseChildView = view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));


        // 处理登录类型的跳转逻辑
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickRegister() {
                // Each switch clears the container first so only the newly added form remains in
                // it.
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                // The account and phone switches send the same report codes as the matching tab
                // clicks in onClick.
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }
        };
        showLoginView();
    }

    /**
     * Created in initView and passed to each form view, which calls it to ask for a switch to
     * another form.
     */
    public IClickCallback mIClickCallback;

    private void showLoginView() {
        // Because && binds tighter than ||, the account form is chosen when the platform flag is
        // "1" and isXinXin() is false, or when the YYB guide flag is set, or when the stored login
        // list is non-null and non-empty; otherwise registration is shown.
        boolean isYYBGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);

        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYYBGuide);
        // 1.登录平台标识为1且不是xinxin客户端，展示账号登录
        // 2.配置了yyb引导标识
        // 3.本地有账号数据备份
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin()
                || isYYBGuide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
            showClickBg(ss_xinxin_ll_login);
        } else {
            // 展示默认的注册界面
            showRegisterQuickView();
            showClickBg(ss_xinxin_ll_register);
        }
    }

    /**
     * Highlights the tab equal to view and resets the others by matching index in llViews and
     * tvViews; a view not in the list leaves all three in the normal style.
     */
    private void showClickBg(View view) {
        for (int i = 0; i < llViews.size(); i++) {
            if (view == llViews.get(i)) {
                llViews.get(i).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_sel"));
                tvViews.get(i).setTextColor(mContext.getResources().getColor((XxUtils.addRInfo("color", "xinxin_white"))));
            } else {
                llViews.get(i).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_normal"));
                tvViews.get(i).setTextColor(mContext.getResources().getColor((XxUtils.addRInfo("color", "ss_xinxin_text_color_normal"))));
            }
        }
    }


    /**
     * Each form fills the container's width and takes its own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void showAccountLoginView() {
        ss_xinxin_tv_title.setText("账号登录");
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    private void showRegisterQuickView() {
        ss_xinxin_tv_title.setText("账号注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 设置弹窗大小，并控制是否可取消
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is 90% of the shorter screen side and height follows the content; e.g. a
            // 2400x1080 landscape screen gives 972 px wide.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int)(dm.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            if (getDialog() != null) {
                // Outside taps never close the dialog; back-key cancelling is also disabled, but
                // only when the XINXIN_LOGINDIALOG lookup returns true.
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null) {
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示手机号登陆页面
     */
    private void showPhoneLoginView() {
        // Unlike the other two forms, no inflate-finish report code is attached here.
        ss_xinxin_tv_title.setText("手机登录");
        LoginByPhoneNunView loginByPhoneNumView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNumView, getChildViewParams());
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the three tab containers; showClickBg runs afterwards for
        // any view, so the clicked tab ends up highlighted.
        if (v == ss_xinxin_ll_register) {
            mBaseChildView.removeAllViews();
            showRegisterQuickView();
        } else if (v == ss_xinxin_ll_login) {
            mBaseChildView.removeAllViews();
            DataReportUtils.getDefault().onIntervalReport("100");
            showAccountLoginView();
        } else if (v == ss_xinxin_ll_phone) {
            mBaseChildView.removeAllViews();
            DataReportUtils.getDefault().onIntervalReport("70");
            showPhoneLoginView();
        }
        showClickBg(v);
    }

    /**
     * onDestroy()       注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss so that dismissing after the host's state has been saved
        // does not throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports "40" whenever the dialog is dismissed, whether through dismiss() or by
        // cancelling.
        DataReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 不保存实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
