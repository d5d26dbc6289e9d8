/*
 * Collects a real name and an ID number and submits them with the session user name and token. The
 * arguments "action" and "type" control the inflate report and, for type 35, make the dialog
 * non-cancelable and make its close button log out first. On success it sets the shared session's
 * fcm and adult values, posts an AuthenticationEvent, reports success to XxConnectSDK and
 * dismisses. On failure it reports the error code and message to XxConnectSDK and shows the
 * message.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView xinxin_iv_close_dia;
    public CustomEditText xinxin_et_input_id, xinxin_et_authentication;
    public Button xinxin_btn_submit;
    /**
     * Read from the "type" argument; 35 makes the dialog non-cancelable and makes closing log the
     * user out.
     */
    public int authenticationType;
    public String mAction;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authentication";
    }

    @Override
    public void initView(View v) {
        xinxin_iv_close_dia = v.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_et_authentication = v.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        xinxin_et_input_id = v.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        xinxin_btn_submit = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Without arguments there is no report, the type stays 0 and the dialog stays cancelable.
        if (getArguments() != null) {
            mAction = getArguments().getString("action");
            authenticationType = getArguments().getInt("type");
            if (!TextUtils.isEmpty(mAction)) {
                addViewInflateFinishReport(v, mAction);
            }
            if (authenticationType == 35) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            // The logout uses the host activity, or the stored XxBaseInfo.gContext cast to
            // Activity when the fragment is detached, and runs before the dialog closes.
            if (authenticationType == 35)
                XxAPI.getInstance().logout(getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity());
            dismissAllowingStateLoss();
        } else if (v == xinxin_btn_submit) {
            // The name is checked before the ID number, and each field's hint text doubles as the
            // toast message when it is empty.
            if (TextUtils.isEmpty(xinxin_et_authentication.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_authentication.getHint().toString());
                return;
            } else if (TextUtils.isEmpty(xinxin_et_input_id.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("360");

            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .addParams("idcard", xinxin_et_input_id.getText().toString().trim())
                    .addParams("truename", xinxin_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                        @Override
                        public void onError(int errCode, String errMessage) {
                            XxConnectSDK.getInstance().setAuthenticationFail(errCode,errMessage);
                            ToastUtils.toastShow(mContext, errMessage);
                        }

                        @Override
                        public void onNext(AuthenticationBean mAuthenticationBean) {
                            // Session fields change only when both the session object and the
                            // reply data exist; fcm is set to "1" and adult comes from the reply.
                            if (XxBaseInfo.gSessionObj != null && mAuthenticationBean.getData() != null) {
                                XxBaseInfo.gSessionObj.setFcm("1");
                                XxBaseInfo.gSessionObj.setAdult(mAuthenticationBean.getData().getAdult());
                            }
                            EventBus.getDefault().post(new AuthenticationEvent());//通知界面刷新
                            // The success code is the reply's adult value when data is present,
                            // otherwise its ret value.
                            XxConnectSDK.getInstance().setAuthenticationSucc(mAuthenticationBean.getData() == null ? mAuthenticationBean.getRet() : mAuthenticationBean.getData().getAdult(),mAuthenticationBean.getMsg());
                            ToastUtils.toastShow(mContext, "认证成功");
                            dismiss();
                        }
                    });

        }
    }
}
