/*
 * Shows a borderless progress dialog built from XxProgressDialogView and keeps it in one static
 * field. Showing a new dialog first dismisses the previous one, and cancelDialogForLoading
 * dismisses it and clears the field.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.zennolio.gamesdk.custom.XxProgressDialogView;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 网络请求时的加载框，同一时间只显示一个
 */
public class XxLoadingDialog {
    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        // Dismissing first keeps at most one dialog alive, even when the new one is then skipped.
        cancelDialogForLoading();
        // A finishing Activity can no longer host a new window, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        XxProgressDialogView view = new XxProgressDialogView(context,
                XxUtils.addRInfo("drawable", "xinxin_loading_bg"),
                XxUtils.addRInfo("drawable", "xinxin_loading_icon"), msg);
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(view);
        Window window = mLoadingDialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the custom view's drawables as the only
            // visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadingDialog = null;
        }
    }
}
