/*
 * Presents an account-deletion form that asks for real name and ID card, a phone verification
 * code, or both, depending on flags read from the session object when the view is built. initView
 * binds the widgets and sets isRealName and isBindPhone, and showTip hides the inputs that are not
 * needed. onClick checks the visible inputs, asks for confirmation in an XxCommomDialog and only
 * then posts the "destroySelf" request. On success it logs out, deletes the saved entry for the
 * username, closes itself and posts an AccountUpgradeEvent. While the view exists the dialog is
 * registered with EventBus, so a BindPhoneEvent can flip isBindPhone and refresh the layout.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

/**
 * 注销账号
 */
public class DelAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    public LinearLayout ll_phone_code;
    public TextView tv_tip;
    public CustomEditText xinxin_et_name;
    public CustomEditText xinxin_et_id_card;
    public CustomEditText xinxin_et_input_code;
    public Button xinxin_btn_submit;
    public ImageView xinxin_iv_close_dia;
    public CountDownTimerButton xinxin_btn_get_code;

    /**
     * Holds the most recently created confirmation dialog; the right-button listeners dismiss it
     * through this field, so each showTipDialog call replaces the reference they use.
     */
    public XxCommomDialog xxCommomDialog;


    /**
     * Both flags are set only from XxBaseInfo.gSessionObj in initView, and isBindPhone is also
     * updated by onEvent; together they decide which inputs showTip shows and which inputs onClick
     * checks.
     */
    public boolean isRealName = false;//是否显示实名认证
    public boolean isBindPhone = false;//是否显示绑定手机号


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_del_account";
    }

    @Override
    public void initView(View root) {
        // Paired with the unregister in onDestroyView, so onEvent receives BindPhoneEvent only
        // while the view exists.
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        tv_tip = root.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        ll_phone_code = root.findViewById(XxUtils.addRInfo("id", "ll_phone_code"));
        xinxin_et_name = root.findViewById(XxUtils.addRInfo("id", "xinxin_et_name"));
        xinxin_et_id_card = root.findViewById(XxUtils.addRInfo("id", "xinxin_et_id_card"));
        xinxin_et_input_code = root.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_submit = root.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_get_code = root.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        // Any nonzero adult value counts as real-name verified; a null session leaves both flags
        // false.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            isRealName = true;
        }
        // Only the exact string "1" marks the phone as bound; the isEmpty check keeps a null value
        // away from equals.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone()) && XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            isBindPhone = true;
        }
        showTip();
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (v == xinxin_btn_submit) {
            // With neither flag set there is nothing to verify the deletion against, so the user
            // is sent to phone binding instead: the tip's right button opens BindingPhoneDialog
            // and closes the tip.
            if (!isBindPhone && !isRealName) {
                //实名认证和绑定手机都没有此地方需要绑定手机才能下一步
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showBindPhoneDialog();
                                xxCommomDialog.dismissAllowingStateLoss();
                            }
                        });
            } else {
                // The three values are read once here and captured by the confirmation listener,
                // so edits made while the confirmation is open are not sent.
                String realName = xinxin_et_name.getText().toString();
                String idCard = xinxin_et_id_card.getText().toString();
                String code = xinxin_et_input_code.getText().toString();
                // Only the inputs for the active flags are required; for example, with isRealName
                // true and isBindPhone false, an empty code passes and is sent as an empty string.
                if (isRealName) {
                    //真实姓名，身份证为空
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtils.toastShow(getActivity(), "请输入身份证号码");
                        return;
                    }
                }
                if (isBindPhone) {
                    //验证码为空
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.toastShow(getActivity(), "请输入验证码");
                        return;
                    }
                }
                // delAccount runs only from the confirmation's right button; the left button just
                // closes the confirmation.
                showTipDialog(getActivity(), "此操作为删除账号,不可恢复,请确认操作.",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delAccount(realName, idCard, code);
                                xxCommomDialog.dismissAllowingStateLoss();
                            }
                        });
            }
        } else if (v == xinxin_btn_get_code) {
            // Same guard as submit; when either flag is set a code is requested, even if only
            // real-name verification applies.
            if (!isBindPhone && !isRealName) {
                //实名认证和绑定手机都没有此地方需要绑定手机才能下一步
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showBindPhoneDialog();
                                xxCommomDialog.dismissAllowingStateLoss();
                            }
                        });
            } else {
                //已实名认证或已绑定手机，发送验证码
                getPhoneCode();

            }
        }
    }

    /**
     * 设置内容
     */
    private void showTip() {
        // When neither flag is set, no branch matches, the tip stays empty and every input keeps
        // its layout visibility. Both flags show the code row, real-name only hides the code row,
        // and phone only hides the name and ID fields.
        String tip = "";
        if (isRealName && isBindPhone) {
            //实名和绑定
            ll_phone_code.setVisibility(View.VISIBLE);
            tip = "该账号已实名认证和绑定手机，请验证以下信息进行注销";
        } else if (isRealName) {
            //实名
            ll_phone_code.setVisibility(View.GONE);
            tip = "该账号已实名认证，请验证以下信息进行注销";
        } else if (isBindPhone) {
            //绑定
            xinxin_et_name.setVisibility(View.GONE);
            xinxin_et_id_card.setVisibility(View.GONE);
            tip = "该账号已绑定手机，请验证以下信息进行注销";
        }
        tv_tip.setText(tip);
    }

    /**
     * 显示Tip对话框
     */
    private void showTipDialog(final Activity mActivity, String message, View.OnClickListener rightButton) {
        // Returns without showing anything when the activity is missing or finishing, leaving
        // xxCommomDialog unchanged.
        if (mActivity == null || mActivity.isFinishing()) return;
        xxCommomDialog = new XxCommomDialog();
        xxCommomDialog.setConfig("重要提醒", message, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xxCommomDialog.dismiss();
                    }
                }, rightButton);
        xxCommomDialog.setCancelable(false);
        // The dialog is added through a transaction committed with commitAllowingStateLoss, so
        // showing it does not throw after the activity has saved its state.
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentManager fragmentManager1 = mActivity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager1.beginTransaction();
            transaction.add(xxCommomDialog, "showTipDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {

        // Requests a code using the current session token; on error the server message is toasted,
        // and the countdown on the button starts only after a successful reply.
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    public void onError(int status, String message) {
                        ToastUtils.toastShow(mContext,message);
                    }

                    @Override
                    public void onNext(BaseData model) {
                        ToastUtils.toastShow(mContext,"验证码已发送");
                        xinxin_btn_get_code.startTimer();
                    }
                });
    }

    /**
     * 显示绑定手机
     */
    private void showBindPhoneDialog() {
        // Adds BindingPhoneDialog to the same activity under the tag "XxBindingPhoneDialog"; this
        // dialog reacts to binding only through onEvent.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        DialogFragment fragment = new BindingPhoneDialog();
        if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving() && fragment.getTag() == null) {
            fragmentManager.beginTransaction().add(fragment, "XxBindingPhoneDialog").commitAllowingStateLoss();
        }
    }

    /**
     * 注销账号
     */
    private void delAccount(String realName, String idCard, String code) {
        // All three inputs are sent whether or not they were shown, so hidden fields go as
        // whatever text they hold, along with the user ID and session token.
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("destroySelf")
                .isShowprogressDia(true, getActivity(), "正在注销....")
                .addParams("true_name", realName)
                .addParams("id_card", idCard)
                .addParams("code", code)
                .addParams("uid", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            public void onError(int status, String message) {
                ToastUtils.toastShow(getActivity(),message);
            }

            // The account is removed by the username read after sdkLogout; the dialog then closes
            // and posts AccountUpgradeEvent with an empty string.
            @Override
            public void onNext(BaseData model) {
                //移除账号
                XxConnectSDK.getInstance().sdkLogout(getActivity());
                LoginInfoUtils.delAccountFormSDCard(XXSDK.getInstance().getUser().getUsername());
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new AccountUpgradeEvent(""));

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定手机返回回调
     */
    public void onEvent(BindPhoneEvent event) {
        // Only isBindPhone changes; isRealName keeps its initView value, and showTip re-applies
        // visibility and the tip text.
        if (event != null) {
            isBindPhone=event.isBindPhone();
            showTip();
        }


    }
}
