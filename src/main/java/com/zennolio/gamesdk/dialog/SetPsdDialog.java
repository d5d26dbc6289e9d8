/*
 * Lets a user who forgot the password set a new one. Two fields collect the password twice,
 * onClick checks them, and toChangePsd posts the reset with the user name and session id given
 * earlier through setChangePsdCallBack. On success the caller's ChangePsdCallBack is told and the
 * dialog closes. On a server error only a toast shows and the dialog stays open for another try.
 * For the "redpacket" layout, onStart gives the window a fixed size.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

/**
 * 忘记密码，重新设置密码
 */

public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText xinxin_input_newpsd;
    public EditText xinxin_input_newpsd_again;
    public Button xinxin_btn_set_psd;
    public ImageView xinxin_iv_close_dia;

    /**
     * Optional; it is notified only after a successful reset.
     */
    public ChangePsdCallBack psdCallBack;

    /**
     * uname and sessionid come from setChangePsdCallBack and are sent unchanged, so that call must
     * happen before a submit.
     */
    public String uname;
    public String sessionid;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_set_psd";
    }

    @Override
    public void initView(View view) {


        xinxin_input_newpsd = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        xinxin_input_newpsd_again = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd_again"));
        xinxin_btn_set_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_set_psd"));
        xinxin_btn_set_psd.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == xinxin_btn_set_psd) {
            // The empty checks use the trimmed text, as is sent, so input of only spaces stops here.
            // Each field also needs a hint, because that hint is shown as the message.
            if (TextUtils.isEmpty(xinxin_input_newpsd.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd_again.getHint().toString());
                return;
            }
            // Compares the trimmed texts, so spaces at either end of one field still count as a
            // match; the trimmed first field is the password toChangePsd sends.
            if (!xinxin_input_newpsd.getText().toString().trim().equals(xinxin_input_newpsd_again.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }
            toChangePsd();
        } else if (v == xinxin_iv_close_dia) {
            // The close icon dismisses without notifying psdCallBack.
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Other layouts keep their default window size.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo)) {
            try {
                //为获取屏幕宽、高
                DisplayMetrics dm2 = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
                if (getDialog() == null || getDialog().getWindow() == null) {
                    return;
                }

                // Both branches scale the shorter side, 0.85 of it for width and 0.9 for height,
                // e.g. 1080 px gives 918 x 972 px in either orientation.
                if (dm2.widthPixels > dm2.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm2.heightPixels * 0.85), (int) (dm2.heightPixels * 0.9));
                } else {
                    getDialog().getWindow().setLayout((int) (dm2.widthPixels * 0.85), (int) (dm2.widthPixels * 0.9));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void toChangePsd() {

        // Sends the reset with action getpwd_mobile_reset; the new password is trimmed here the
        // same way as in the checks.
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", xinxin_input_newpsd.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(getActivity(), errorMsg);
                    }

                    @Override
                    public void onNext(BaseData response) {
                        // Order: toast, then callback, then dismiss, so the caller hears of
                        // success before the dialog is dismissed.
                        ToastUtils.toastShow(getActivity(), "密码重置成功");
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Stores the values toChangePsd sends; a later call replaces all three.
     */
    public void setChangePsdCallBack(String uname, String sessionid, ChangePsdCallBack callBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = callBack;
    }
}
