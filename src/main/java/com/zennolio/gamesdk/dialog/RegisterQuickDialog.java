/*
 * Shows the account and password of a quickly created account, saves a picture of the dialog to
 * the gallery, and closes itself after about four seconds or on a click. setData must supply the
 * credentials before initView runs, because initView copies them into the hint TextViews.
 * Depending on XxBaseInfo.gXinxinLogo, the layout uses either a go button with a counting-down
 * label driven by a CountDownTimer, or a close icon with a Handler task posted for 4000 ms.
 * onDestroy and onDismiss cancel whichever one was started, so no capture runs after the dialog is
 * gone.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;

/**
 * 自动注册对话框
 */

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Only one of xinxin_btn_go and xinxin_iv_close_dia is bound, chosen by gXinxinLogo in
     * initView; the other stays null.
     */
    public ImageView xinxin_iv_close_dia;
    public TextView xinxin_account_hint;
    public TextView xinxin_psd_hint;
    public Button xinxin_btn_go;
    public String account, psd;
    /**
     * runnable and handler are set only in the close-icon branch and countDownTimer only in the
     * button branch; the cleanup methods null-check each of them.
     */
    public Runnable runnable;
    public Handler handler;
    /**
     * Root view kept so the capture code can read its drawing cache.
     */
    public View view;
    public CountDownTimer countDownTimer;
    public Context context;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        // Neither back press nor an outside tap closes the dialog; if getDialog() is null, the
        // exception is caught and setup goes on.
        try {
            getDialog().setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.view = view;

        // The logos listed here use the button layout with a countdown, and any other value uses
        // the close icon with a delayed task. A null gXinxinLogo would throw in this switch.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
            case "rural":
            case "qiji":
            case "redpacket":
            case "female":
            case "ecy":
                xinxin_btn_go = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
                xinxin_btn_go.setOnClickListener(this);
                delayClose();
                break;
            default:
                xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
                xinxin_iv_close_dia.setOnClickListener(this);
                // Same capture-then-close steps as onClick and the countdown's onFinish; the catch
                // lets the dialog close even when the capture fails.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache();
                            Bitmap bmp = view.getDrawingCache();
                            Activity activity = (Activity) XxBaseInfo.gContext;
                            ScreenshotUtils.saveImageToGallery(activity, bmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RegisterQuickDialog.this.dismissAllowingStateLoss();
                    }
                };
                // Handler() binds to the looper of the thread running initView, and the task fires
                // after 4000 ms unless onDestroy or onDismiss removes it first.
                handler = new Handler();
                handler.postDelayed(runnable, 4000);
        }
        // Done after the switch so that both layouts show the credentials passed to setData.
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);

        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);

    }

    private void delayClose() {
        // Runs for 4 s with a tick each second, and the label shows the remaining whole seconds,
        // e.g. 2,999 ms left shows 进入游戏(2).
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText(StringBuilderUtil.newBuilder("进入游戏(").append(millisUntilFinished / 1000).append(")").toString());
            }

            @Override
            public void onFinish() {
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bmp = view.getDrawingCache();
                    Activity activity = (Activity) XxBaseInfo.gContext;
                    ScreenshotUtils.saveImageToGallery(activity, bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RegisterQuickDialog.this.dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // A click on either the button or the close icon captures and closes at once, without
        // waiting for the timer or the delayed task.
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bmp = view.getDrawingCache();
            Activity activity = (Activity) XxBaseInfo.gContext;
            ScreenshotUtils.saveImageToGallery(activity, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RegisterQuickDialog.this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling both here and in onDismiss stops a pending capture from running against a
            // dialog that is already gone; setting the timer to null makes a second cancel a
            // no-op.
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (handler != null && runnable != null)
                handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Call this before the dialog is shown, since initView reads account and psd when it builds
     * the view.
     */
    public void setData(Context context, String account, String pwd) {


        this.account = account;
        this.psd = pwd;
        this.context = context;


    }
}
