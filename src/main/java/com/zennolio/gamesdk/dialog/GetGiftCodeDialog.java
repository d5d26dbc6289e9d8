/*
 * Shows one gift code and lets the player copy it. The code travels in the fragment arguments
 * under "code" and is read back in initView, so either constructor works. The copy button puts the
 * code on the clipboard and shows a toast, and both the copy and close clicks dismiss the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 领取成功弹窗：显示礼包码，可复制
 */
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView xinxin_iv_close_dia;
    public TextView xinxin_tv_giftcode;
    public Button xinxin_getgiftcode_copy;
    public String code = "";

    /**
     * Used by the framework when recreating the fragment; without arguments the field keeps its
     * initial value.
     */
    public GetGiftCodeDialog() {
    }

    /**
     * The code is kept in the arguments, so a recreated dialog still shows it.
     */
    public GetGiftCodeDialog(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // A Bundle without "code" yields null here, so the text view then shows nothing.
            code = getArguments().getString("code");
        }
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        xinxin_tv_giftcode.setText(code);
        xinxin_getgiftcode_copy = view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_getgiftcode_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("code", code));
            ToastUtils.toastShow(getActivity(), "复制成功!");
        }
        // Runs for both the copy and the close button.
        dismiss();
    }
}
