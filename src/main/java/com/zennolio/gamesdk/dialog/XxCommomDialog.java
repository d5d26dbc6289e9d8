/*
 * A general confirm dialog with a title, a message and cancel and confirm buttons, all set up
 * through setConfig before the view is built. initView copies the stored fields into the views, so
 * a change made after the view exists has no effect. A listener left null leaves its button with
 * no click handler, which means that button does not close the dialog. One-button mode hides the
 * cancel button and keeps confirm.
 */
package com.zennolio.gamesdk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxCommomDialog extends BaseDialogFragment {
    public TextView xinxin_tv_dialog_content;
    public TextView xinxin_tv_dialog_right;
    public TextView xinxin_tv_dialog_lift;
    public TextView xinxin_tv_dialog_title;
    public String title;
    public String content;
    public boolean isShowOneBtn = false;
    /**
     * Centered by default; only the six-argument setConfig changes it.
     */
    public boolean centerContent=true;

    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View view) {
        // Looks up view ids through the activity, not the overload the other dialogs use.
        xinxin_tv_dialog_title = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);
        xinxin_tv_dialog_content = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);
        // When not centered, the text aligns left but stays centered vertically.
        if(centerContent){
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        }else{
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        xinxin_tv_dialog_lift = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        // With no listener the button does nothing on click.
        if (null != leftClickListener) {
            xinxin_tv_dialog_lift.setOnClickListener(leftClickListener);
        }
        xinxin_tv_dialog_right = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if (null != rightClickListener) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }
        // Only cancel is hidden; confirm is always shown.
        if (isShowOneBtn) {
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves centerContent unchanged, which is true (centered) unless set earlier.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    /**
     * Like the five-argument form, but also sets how the message is aligned.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean centerContent){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
        this.centerContent = centerContent;
    }
}
