/*
 * Dialog that shows a gift code, gift name and usage text taken from its arguments, lets the user
 * copy the code to the clipboard, and sizes its window from the screen's shorter side. initView
 * looks up each view by resource name, fills the views in and wires the copy button. The close
 * image uses the fragment's own onClick, which just dismisses.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {

    public TextView xinxin_tv_giftcode;
    public Button xinxin_getgiftcode_copy;
    public ImageView xinxin_iv_close_dia;
    /**
     * Starts empty but is replaced by whatever the arguments hold under "code", which is null if
     * the key is missing.
     */
    public String code="";
    public TextView xinxin_giftname_detail;
    public String gift_name="";
    public String usage = "";
    public TextView tv_gift_text;

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        tv_gift_text= view.findViewById(XxUtils.addRInfo("id","tv_gift_text"));
        xinxin_giftname_detail = view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
        if (getArguments()!=null){
            code = getArguments().getString("code");
            gift_name = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);
        xinxin_getgiftcode_copy = view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // Copies the current code as plain text, then shows a toast and closes the dialog.
                ClipData clip = ClipData.newPlainText("kkk", code);
                cmb.setPrimaryClip(clip);
                ToastUtils.toastShow(getActivity(), "复制成功!");

                    dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both dimensions come from the shorter screen side, so the dialog keeps the same size
            // in either orientation; e.g. 1080x1920 gives 972 wide and 918 high.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), (int) (dm.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.widthPixels * 0.85));
            }
        }
    }
}
