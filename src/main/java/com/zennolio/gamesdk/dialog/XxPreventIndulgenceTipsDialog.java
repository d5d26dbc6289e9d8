/*
 * Shows a server-sent message from the HeartArrivedBean in its arguments and adds one button for
 * each label the bean carries. Every button only dismisses the dialog; which one was pressed is
 * not passed anywhere.
 */
package com.zennolio.gamesdk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 防沉迷提示：显示服务器下发的提示内容，每个按钮都关闭弹窗
 */
public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment {

    public TextView xinxin_tv_dialog_content;
    public LinearLayout ll_buttons;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_prevent_indulgence_tips";
    }

    @Override
    public void initView(View view) {
        // The rule is forced: back key and outside taps do not close it.
        setCancelable(false);
        xinxin_tv_dialog_content = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_content"));
        ll_buttons = view.findViewById(XxUtils.addRInfo("id", "ll_buttons"));
        HeartArrivedBean bean = getArguments() == null ? null : (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
        // Without the bean or its info, the text and button row stay as the layout defines them.
        if (bean == null || bean.getInfo() == null) {
            return;
        }
        xinxin_tv_dialog_content.setText(bean.getInfo().getSm_message());
        String[] buttons = bean.getInfo().getSm_buttons();
        // A null or empty label list still yields a single default button.
        if (buttons == null || buttons.length == 0) {
            buttons = new String[]{"确定"};
        }
        for (String text : buttons) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_btn_text_color")));
            button.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_btn_bg"));
            // 10dp and 6dp are converted to pixels for the current screen density.
            int padding = XxUtils.dip2px(mContext, 10);
            button.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 makes all buttons share the row width equally, so two labels
            // give each half.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = params.rightMargin = XxUtils.dip2px(mContext, 6);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissAllowingStateLoss does not throw if the button is clicked after the
                    // state was saved.
                    dismissAllowingStateLoss();
                }
            });
            ll_buttons.addView(button, params);
        }
    }
}
