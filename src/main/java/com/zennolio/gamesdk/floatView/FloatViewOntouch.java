/*
 * Turns raw touch events on the floating ball into window moves and handler messages, through one
 * shared instance from getInstance. setTwFloatViewOntouch must supply the activity, handler and
 * FloatView before any touch arrives, because onTouch uses them without null checks. A press
 * records the start point. Each move shifts the window by the finger's offset from that point plus
 * the stored resting position. A release snaps the window to the nearer side edge and reports the
 * side. Flags set from outside, such as the small-ball, popup-shown and timer flags, make onTouch
 * skip or change these steps.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 触屏监听器
 */
public class FloatViewOntouch implements View.OnTouchListener {
    /**
     * Shared instance, created lazily by getInstance with no locking.
     */
    public static FloatViewOntouch instance;
    public Activity mContext;

    public boolean mIsFloatSmall = false;


    public boolean mIsPopShow = false;//当气泡菜单展示时，不处理移动事件

    public Handler mHandler;
    public FloatView mFloatView;


    public int lastX;
    public int lastY;
    public int dx;
    public int dy;
    /**
     * Resting window position that offsets each drag. A release writes mScreenY from dy, and the
     * snap writes mScreenX with the snapped x.
     */
    public int mScreenX;  //触摸产生正常下的X
    public int mScreenY;  //触摸产生位移后的Y

    public boolean mIsStartTimer = false;  //是否开始计算点击事件
    /**
     * Cleared when a press lands on the small ball, so the moves that follow are ignored. It is
     * set again on release.
     */
    public boolean mIsSendMsg = true;    //是否再发送上屏或者其他事件
    public int[] location = new int[2];

    public boolean mIsTimeGet;

    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }

        return instance;
    }

    /**
     * Resets only the coordinates. Flags, the handler and the view references are kept.
     */
    public void onDestroy() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                // While the ball is small, a press only sends message 10021 with false and blocks
                // dragging until release. Returning true keeps the rest of the gesture coming to
                // this listener.
                if (mIsFloatSmall) {
                    Message smallMsg = mHandler.obtainMessage();
                    smallMsg.what = 10021;
                    smallMsg.obj = false;
                    mHandler.sendMessage(smallMsg);
                    mIsSendMsg = false;
                    return true;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕上移动
                // Message 10023 goes out once, at the first move after setIsStartTimer(true).
                if (mIsStartTimer) {
                    Message timerMsg = mHandler.obtainMessage();
                    timerMsg.what = 10023;
                    mHandler.sendMessage(timerMsg);

                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    return false;
                }
                if (mIsPopShow) {
                    return false;
                }

                //计算偏差
                dx = (int) event.getRawX() - lastX + mScreenX;
                // Example: a press at raw y 500, the finger now at 650 and a resting y of 200 give
                // dy = 650 - 500 + 200 = 350.
                dy = (int) event.getRawY() - lastY + mScreenY;
                //根据手机版本进行屏幕处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition == 0) {
                    // On Android N and later, when gFloatViewPosition is 0, dy is kept on screen.
                    // Below half the view height it becomes 0, and above the screen height minus
                    // twice that half height it is capped there.
                    mFloatView.getContentView().measure(0,0);
                    int floatViewHeight = mFloatView.getContentView().getHeight()/2;
                    if (dy < floatViewHeight) {
                        dy = 0;
                    }
                    if (dy > XxUtils.getScreenHeight(mContext) - floatViewHeight * 2) {
                        dy = XxUtils.getScreenHeight(mContext) - floatViewHeight * 2;
                    }
                }

                //更新悬浮球控件位置
                mFloatView.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP://触笔抬起
                mIsSendMsg = true;
                // If no move came, dy still holds the last move's value or the one from
                // setmScreenY, so a plain tap leaves mScreenY as it was.
                mScreenY = dy;
                Message msg = mHandler.obtainMessage();
                //获取贴边的消息及是否贴边的值
                msg = floatViewToGo(mFloatView.getContentView(), event, msg);
                // Under 10 px of travel on both axes counts as a tap. The side message goes out
                // with false, and false is returned so the view's own click handling can run.
                // Longer travel sends true and consumes the event.
                if ((Math.abs((int) event.getRawX() - lastX) < 10) && (Math.abs((int) event.getRawY() - lastY) < 10)) {
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    return false;
                }
                msg.obj = true;
                mHandler.sendMessage(msg);
                return true;
        }
        return false;
    }

    /**
     * @param v     任意悬浮球实例
     * @param event 触屏事件
     * @param msg   发送的消息
     * @return 返回设置后的事件
     */
    private Message floatViewToGo(View v, MotionEvent event, Message msg) {
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        // Left of the screen midpoint snaps to x 0. Otherwise the window sits at width minus view
        // width. For example, 1080 minus 100 gives 980, which mScreenX stores too.
        if (viewLocation[0] < (XxUtils.getScreenWidth(mContext) >> 1)) {
            mScreenX = 0;
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = mFloatView.POSITIONLEFT;
        } else {
            //根据可见部分计算右边
            View contentView = mFloatView.getContentView();
            contentView.measure(0, 0);
            mScreenX = XxUtils.getScreenWidth(mContext) - contentView.getWidth();
            mFloatView.update(mScreenX, mScreenY, -1, -1);
            msg.what = mFloatView.POSITIONRIGHT;
        }

        return msg;
    }

    /**
     * Snaps again without sending a message. The midpoint test uses the screen width in portrait
     * and the height without the navigation bar in landscape, while the right-side x always uses
     * the screen width. mScreenX is left as it was.
     */
    public void floatViewToGo() {
        if (mFloatView == null || mContext == null || mContext.isFinishing()) {
            return;
        }
        final View v = mFloatView.getContentView();
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        float max;
        if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            max = XxUtils.getScreenWidth(mContext);
        } else {//横屏
            max = XxUtils.getScreenHeightWithOutNavBar(mContext);
        }
        if (viewLocation[0] < ((int) max >> 1)) {
            mFloatView.update(0, mScreenY, -1, -1);
        } else {
            //根据可见部分计算右边
            View contentView = mFloatView.getContentView();
            contentView.measure(0, 0);
            mFloatView.update(XxUtils.getScreenWidth(mContext) - contentView.getWidth(), mScreenY, -1, -1);
        }
    }

    public void setTwFloatViewOntouch(Activity ac, Handler h, FloatView tw) {
        mHandler = h;
        mFloatView = tw;
        mContext = ac;
    }

    public void setIsFloatSmall(boolean is) {
        mIsFloatSmall = is;
    }

    public void setIsPopShow(boolean pop) {
        mIsPopShow = pop;
    }

    /**
     * Does nothing until setTwFloatViewOntouch has supplied a handler.
     */
    public void sendFloatMessage(boolean obj, int what) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = obj;
            msg.what = what;
            mHandler.sendMessage(msg);
        }
    }

    public void setIsStartTimer(boolean isStart) {
        mIsStartTimer = isStart;
    }

    public void setIsTimeGet(boolean isTimeGet) {
        this.mIsTimeGet = isTimeGet;
    }

    public void setmScreenX(int mScreenX) {
        this.mScreenX = mScreenX;
    }

    /**
     * Also copies the value into dy, so a release with no move stores this y rather than one from
     * an older drag.
     */
    public void setmScreenY(int mScreenY) {
        this.mScreenY = mScreenY;
        this.dy = mScreenY;
    }
}
