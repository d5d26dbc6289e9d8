/*
 * Shows a non-cancelable prompt whose upgrade button opens BindingPhoneDialog and closes this
 * prompt, while the close icon only closes it. xinxin_tv_hint is looked up, but its text is not
 * changed here.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView xinxin_iv_close_dia;
    public Button xinxin_btn_upgrade_account;
    public TextView xinxin_tv_hint;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View v) {
        xinxin_btn_upgrade_account = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);

        xinxin_iv_close_dia = v.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_hint = v.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));

        setCancelable(false);
        addViewInflateFinishReport(v, "220");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {
            // The phone-binding dialog is shown through this fragment's manager before this prompt
            // dismisses itself.
            new BindingPhoneDialog().show(getFragmentManager(), "xxBindingPhoneDialog");
            dismiss();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

}
