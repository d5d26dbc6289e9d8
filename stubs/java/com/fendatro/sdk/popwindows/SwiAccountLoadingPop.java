package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;

/**
 * Stand-in for the fendatro channel SDK's auto-login bar (outside SDK, not in the tree): shows
 * "登录中" with a switch-account button at the top of the activity; a tap switches account,
 * otherwise after 2 s the auto login goes on (timeOutLogin).
 */
public class SwiAccountLoadingPop extends PopupWindow {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwiAccountCallBack swiAccountCallBack;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
            swiAccountCallBack.timeOutLogin();
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(activity);
        text.setText("登录中");
        text.setTextColor(Color.BLACK);
        Button button = new Button(activity);
        button.setText("切换账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(timeOut);
                dismiss();
                swiAccountCallBack.swiAccount();
            }
        });
        layout.addView(text);
        layout.addView(button);
        setContentView(layout);
    }

    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.swiAccountCallBack = swiAccountCallBack;
    }

    public void showPop() {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(decor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        handler.postDelayed(timeOut, 2000);
    }
}
