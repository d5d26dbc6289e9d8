/*
 * Shows a "logging in" notice for a named account with a button to switch accounts, and closes it
 * automatically if the user does nothing. The caller sets the callback and name through
 * setSwiAccountCallBack before the view is built, because initView reads the name into the text
 * and starts the timer. A Timer posts one message per second to mHandler, which counts duration
 * down and reports a timeout once it goes below zero. A click on the button stops the timer first,
 * so only one of swiAccount and timeOutLogin is reached through these paths.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView xinxin_tv_loading_text;
    public Button xinxin_btn_swi_account;
    public LinearLayout ll_top;
    public SwiAccountCallBack swiAccountCallBack;
    /**
     * Milliseconds left before timeout; mHandler takes 1000 off per tick.
     */
    public long duration = 2000;
    public String name;
    public Timer mTimer;
    public TimerTask mTask;
    @Override
    public String getLayoutId() {
        return "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        xinxin_btn_swi_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        ll_top = view.findViewById(XxUtils.addRInfo("id", "ll_top"));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        // The three listed logo variants only clear the window dim; every other variant pushes the
        // top row down instead.
        switch (XxBaseInfo.gXinxinLogo){
            case "redpacket":
            case "rural":
            case "qiji":

                getDialog().getWindow().setDimAmount(0f);
                break;
            default:
                if(mContext!=null
                        &&ScreenUtils.getScreenOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT
                        &&NotchUtils.hasNotch(mContext)){
                    // On a notched portrait screen the row sits below the status bar plus 16 px,
                    // so it does not fall under the cutout.
                    layoutParams.topMargin =NotchUtils.getStatusBarHeight(mContext)+16;
                }else{
                    layoutParams.topMargin =16;
                }
                break;
        }
        ll_top.setLayoutParams(layoutParams);

        xinxin_btn_swi_account.setVisibility(View.VISIBLE);
        xinxin_btn_swi_account.setOnClickListener(this);

        xinxin_tv_loading_text = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
        // Reads name as set by setSwiAccountCallBack, so that call must come before the view is
        // built.
        xinxin_tv_loading_text.setText(StringBuilderUtil.newBuilder("亲爱的").append(name).append("，登录中").toString());
        // The countdown begins as soon as the view is built, not when it becomes visible.
        startTimer();
    }

    @Override
    public void onClick(View v) {
        // The timer stops before the callback runs, so a tick already queued cannot also report a
        // timeout after the switch.
        stopTimer();
        // Has no null check, unlike the timeout path, so setSwiAccountCallBack must have been
        // called.
        swiAccountCallBack.swiAccount();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(getDialog()!=null&&getDialog().getWindow()!=null){
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                int width=-1;
                int height=-1;
                // width and height start at -1, the window MATCH_PARENT value; the three variants
                // keep a full-screen height.
                switch (XxBaseInfo.gXinxinLogo){
                    case "redpacket":
                    case "rural":
                    case "qiji":
                        width= dm.widthPixels;
                        break;
                    default:
                        // Example in portrait, 1080x2340: the window becomes 864 wide and 2340
                        // high.
                        width=(int) (dm.widthPixels * 0.8);
                        height=dm.heightPixels;
                        break;
                }
                // In landscape the chosen sizes are ignored: 2340x1080 gives a window 1170 wide
                // and 1080 high.
                if(dm.widthPixels>dm.heightPixels){
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
                }else{
                    getDialog().getWindow().setLayout(width,height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler runs on the looper of the thread that creates the dialog, so the
     * Timer thread never touches views directly.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Ticks come at 0, 1 and 2 seconds: duration goes to 1000, then 0, then -1000, so the
            // timeout fires on the third tick, about 2 seconds in.
            duration = duration -1000;
            if(duration<0){
                //关闭定时器
                stopTimer();
                //超时关闭弹窗
                dismissAllowingStateLoss();
                if(null!=swiAccountCallBack){
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setSwiAccountCallBack(SwiAccountCallBack swiAccountCallBack,String name) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = name;
    }

    /**
     * A new Timer and task are made on each call; stopTimer cancels both and clears the fields.
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // No delay and a 1000 ms period, so the first tick happens at once.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Safe to call more than once, because each field is nulled after it is cancelled.
     */
    private void stopTimer(){
        if(mTask !=null){
            mTask.cancel();
            mTask =null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer =null;
        }
    }
}
