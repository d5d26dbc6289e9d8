/*
 * Changes the session user's password. The three fields are checked in order, the two new entries
 * must match, and rapid repeat taps are dropped before the "password" request is posted. On
 * success, auto-login is turned off, the saved login info is updated with the new password, the
 * user is logged out through XxAPI, an AccountChangeEvent is posted and the dialog closes. The
 * close icon only dismisses.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView xinxin_iv_close_dia;
    public Button xinxin_btn_login_account;

    public CustomEditText xinxin_old_psd;

    public CustomEditText xinxin_new_psd;

    public CustomEditText xinxin_again_new_psd;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        xinxin_old_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        xinxin_new_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        xinxin_again_new_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_btn_login_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);
        addViewInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View v) {

        if (v == xinxin_btn_login_account) {
            // Only the first empty field, in old, new, confirm order, is reported, using its hint
            // as the message.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_old_psd.getHint().toString());
                return;
            } else if (TextUtils.isEmpty(xinxin_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_new_psd.getHint().toString());
                return;
            } else if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_again_new_psd.getHint().toString());
                return;
            }
            final String oldPwd = xinxin_old_psd.getText().toString().trim();
            final String newpwd = xinxin_new_psd.getText().toString().trim();
            // Both entries are compared after trimming, so "abc " and "abc" count as equal.
            if (!newpwd.equals(xinxin_again_new_psd.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }
            // This check comes after validation and before the report and request, so a dropped
            // tap sends nothing.
            if (Util.isFastDoubleClick(300L)) {
                return;
            }
            //埋点 提交密码修改
            DataReportUtils.getDefault().onIntervalReport("290");
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newpwd)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtils.toastShow(getActivity(), errorMsg);
                        }

                        @Override
                        public void onNext(BaseData baseData) {
                            ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                            //关闭自动登录
                            SPUtils.put(mContext, "isautologin", false);
                            // The trimmed new password is what gets saved with the user name.
                            LoginInfoUtils.addLoginInfoToSDCard(mContext, XxBaseInfo.gSessionObj.getUname(), newpwd, true);
                            // XxBaseInfo.gContext must be an Activity, or the cast throws
                            // ClassCastException.
                            XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);
                            // A null session gives an empty user name in the event.
                            AccountChangeEvent accountChangeEvent = new AccountChangeEvent(XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname());
                            EventBus.getDefault().post(accountChangeEvent);
                            dismissAllowingStateLoss();
                        }
                    });
        } else if (xinxin_iv_close_dia == v) {

            // Goes through the base dismiss, which checks for saved state.
            dismiss();
        }
    }
}
