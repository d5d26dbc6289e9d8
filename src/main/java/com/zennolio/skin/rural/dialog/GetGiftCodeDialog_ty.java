/*
 * Shows a gift code passed in through the fragment arguments and lets the user copy it. initView
 * binds the views and reads "code", "gift_name" and "usage" from the arguments into the fields,
 * then displays them. The close icon goes through onClick to dismiss. The copy button puts code on
 * the clipboard, shows a toast and then dismisses.
 */
package com.zennolio.skin.rural.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 领取成功弹窗
 */
public class GetGiftCodeDialog_ty extends BaseDialogFragment implements View.OnClickListener{

    public ImageView xinxin_iv_close_dia;
    public TextView xinxin_tv_giftcode;
    public String code="";
    public String gift_name="";
    public String usage = "";

    public TextView xinxin_giftname_detail,tv_gift_text;

    public Button xinxin_getgiftcode_copy;

    @Override
    public String getLayoutId() {
        return  "ty_xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = view.findViewById(XxUtils.addRInfo("id","xinxin_tv_giftcode"));

        tv_gift_text = view.findViewById(XxUtils.addRInfo("id","tv_gift_text"));

        xinxin_giftname_detail = view.findViewById(XxUtils.addRInfo("id","xinxin_giftname_detail"));

        // With no arguments the fields keep their empty-string defaults, so all three text views
        // show blank text.
        if (getArguments()!=null){
            code=getArguments().getString("code");
            gift_name=getArguments().getString("gift_name");
            usage=getArguments().getString("usage");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);
        xinxin_getgiftcode_copy = view.findViewById(XxUtils.addRInfo("id","xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads code at click time, so it copies whatever the field holds then; "kkk" is
                // only the clip's descriptive label, not the pasted text.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("kkk", code);
                clipboardManager.setPrimaryClip(mClipData);
                ToastUtils.toastShow(getActivity(),"复制成功!");
                dismiss();
            }
        });

    }

    /**
     * Handles only the close icon, the one view whose listener is this dialog itself.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
