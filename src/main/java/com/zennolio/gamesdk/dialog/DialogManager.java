/*
 * Opens the SDK's dialogs and pages from one place through a lazily created process-wide
 * singleton. It covers anti-addiction tips, a two-button common dialog, the user agreement, a
 * notice web page, phone binding, customer service and real-name verification. Phone binding and
 * customer service go to XxWebActivity_redpacket when the logo is "redpacket" or
 * MethodConstant.MORI_SDK_URL() is true, and to native dialog fragments otherwise. Apart from the
 * singleton, the only state kept is the last anti-addiction dialog, which each new tip closes
 * before showing its replacement.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

/**
 * Dialog投放管理
 */
public class DialogManager {
    public XxPreventIndulgenceTipsDialog preventIndulgenceTipsDialog;
    public static DialogManager defaultInstance;

    /**
     * Double-checked lazy creation; the lock is taken only while no instance exists yet.
     */
    public static DialogManager getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 防沉迷弹窗提示
     *
     * @param bean 数据
     */
    public void showPreventIndulgenceTipsDialog(Context mContext, HeartArrivedBean bean) {
        // A null context falls back to XxBaseInfo.gContext, which is later cast to Activity for
        // its FragmentManager, so the fallback must hold an Activity.
        if (mContext == null) {
            mContext = XxBaseInfo.gContext;
        }

        // Nothing is shown unless the bean carries a non-empty sm_message.
        if (bean != null && bean.getInfo() != null && !TextUtils.isEmpty(bean.getInfo().getSm_message())) {
            // A tip that is still showing is closed before the field is replaced, so this manager
            // keeps at most one anti-addiction tip on screen.
            if (preventIndulgenceTipsDialog != null && preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing()) {
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
            preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
            Bundle bundle = new Bundle();
            // The bean travels in the fragment arguments under the key "HeartArrivedBean", which
            // the dialog reads back.
            bundle.putSerializable("HeartArrivedBean", bean);
            preventIndulgenceTipsDialog.setArguments(bundle);
            preventIndulgenceTipsDialog.show(((Activity) mContext).getFragmentManager(), "showPreventIndulgenceTipsDialog");
        }
    }

    /**
     * 防沉迷弹窗提示
     *
     * @param buttons 按钮
     * @param message 提示信息
     */
    public void showPreventIndulgenceTipsDialog(Context mContext, String[] buttons, String message) {
        // Wraps buttons and message in a new HeartArrivedBean and shows it the same way; only a
        // non-empty buttons array is required, so {"OK"} with a null message still shows.
        if (mContext == null) {
            mContext = XxBaseInfo.gContext;
        }

        if (buttons != null && buttons.length != 0) {
            HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
            infoBean.setSm_buttons(buttons);
            infoBean.setSm_message(message);
            HeartArrivedBean bean = new HeartArrivedBean();
            bean.setInfo(infoBean);

            if (preventIndulgenceTipsDialog != null && preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing()) {
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
            preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("HeartArrivedBean", bean);
            preventIndulgenceTipsDialog.setArguments(bundle);
            preventIndulgenceTipsDialog.show(((Activity) mContext).getFragmentManager(), "showPreventIndulgenceTipsDialog");
        }
    }


    /*
     * 显示通用对话框
     */
    public void showCommonDialog(Activity mActivity, String title, String message, final boolean isLeftShow,
                                 boolean isCancelable, boolean isRightShow, final ClickCallback clickCallback) {
        // Logs and returns when there is no usable activity.
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }

        // Each button first calls the matching ClickCallback method, if a callback was given, and
        // then dismisses the dialog; isLeftShow and isRightShow are passed on to setConfig.
        final XxCommomDialog xxCommomDialogs = new XxCommomDialog();
        xxCommomDialogs.setConfig(title, message, isLeftShow,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onLeftClick();
                        }
                        xxCommomDialogs.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickCallback != null) {
                            clickCallback.onRightClick();
                        }
                        xxCommomDialogs.dismiss();
                    }
                }, isRightShow);
        xxCommomDialogs.setCancelable(isCancelable);
        if (!xxCommomDialogs.isAdded() && !xxCommomDialogs.isVisible() && !xxCommomDialogs.isRemoving() && xxCommomDialogs.getTag() == null) {
            FragmentManager fragmentManager1 = mActivity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager1.beginTransaction();
            transaction.add(xxCommomDialogs, "showTipDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 用户协议弹窗
     */
    public void showAgreementDialog(Activity mContext, ConfigBean.Gamedict gamedict, AgreementCheckCallBack callback) {
        // A null gamedict shows nothing; otherwise six gamedict fields are passed to
        // AgreementDialog in this order.
        if (gamedict != null) {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.setAgreementCallback(callback);
            agreementDialog.setAgreement(gamedict.getGametitle(), gamedict.getGametext(), gamedict.getGametextment(), gamedict.getGameage(), gamedict.getGamepriv(), gamedict.getGametextpriv());
            agreementDialog.show(mContext.getFragmentManager(), "XxAgreementDialog");
        }
    }

    /**
     * 跳转公告页面
     */
    public void showNoticeDialog(Activity mContext) {
        // Starts XxCommonWebActivity with BaseService.USER_AGREEMENTURL as the "url" extra rather
        // than showing a dialog.
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url", BaseService.USER_AGREEMENTURL));
    }

    /**
     * 显示绑定手机对话框
     */
    public void showBindPhone(Activity mContext, Bundle bundle) {
        if (mContext == null || mContext.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        //红包模式
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
            boolean isForce = false;
            if (bundle != null) {
                // The web route reads only isForce from the bundle, defaulting to false; the
                // native route passes the whole bundle as fragment arguments.
                isForce = bundle.getBoolean("isForce");
            }
            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.BIND_PHONE, isForce);
            //非红包模式
        } else {
            FragmentManager fragmentManager = mContext.getFragmentManager();
            DialogFragment fragment = new BindingPhoneDialog();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving() && fragment.getTag() == null) {
                fragmentManager.beginTransaction().add(fragment, "XxBindingPhoneDialog").commitAllowingStateLoss();
            }
        }
    }


    /**
     * 联系客服
     */
    public void showContactCustomerServices(Activity mContext) {
        //红包模式
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
            // Same routing rule as showBindPhone, opening the customer-center page in the web
            // activity.
            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.CUSTOMERCENTER);
            //非红包模式
        } else {
            DialogFragment fragment = new ContactCustomerServicesDialog();
            if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving() && fragment.getTag() == null) {
                mContext.getFragmentManager().beginTransaction().add(fragment, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
            }
        }
    }


    /**
     * 实名认证弹窗
     */
    public void showVerifyDialog(Activity mContext) {
        // Always opens the native AuthenticationDialog with "350" as its action argument, with no
        // redpacket routing and no activity check.
        AuthenticationDialog authenticationDialog = new AuthenticationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("action", "350");
        authenticationDialog.setArguments(bundle);
        authenticationDialog.show(mContext.getFragmentManager(), "xxAuthenticationDialog");
    }
}
