/*
 * The text captured before the first countdown is what both finishing and detaching restore. A
 * running timer is cancelled before a new one starts and when the view leaves the window.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：发送成功后倒计时 60 秒，期间不可点击，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {
    public static final long TOTAL_TIME = 60 * 1000;
    private CountDownTimer mTimer;
    private CharSequence mOriginalText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A restart cancels the old timer but keeps the text saved the first time, so the saved
        // text is never a seconds label.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 42700 ms left shows "42s".
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                setText(mOriginalText);
                setEnabled(true);
                mTimer = null;
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating a view that is no longer shown and
        // restores it in case it is attached again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mOriginalText);
            setEnabled(true);
        }
    }
}
