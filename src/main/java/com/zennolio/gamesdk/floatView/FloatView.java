/*
 * Shows the SDK's floating ball as a PopupWindow over an activity and drives its state through one
 * main-looper Handler. startFloatView inflates the ball and sets FloatViewOntouch as its touch
 * listener and FloatMenuOnClick as its click listener. It then shows the window and starts a timer
 * that shrinks the ball after about three seconds. Integer message codes sent to mHandler record
 * the docked side, whether a menu is open, hide or show the ball, restore its full size and start
 * or cancel that timer. onDestroyFloatView dismisses everything and resets the side to left.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 悬浮窗
 * 
 */

public class FloatView extends PopupWindow {
    public Activity mContext;
    /**
     * 悬浮窗按钮
     */
    public ImageButton mFloatView;
    /**
     * Activity父容器
     */
    public View mParentView;
    /**
     * 悬浮窗菜单按钮事件
     */
    public FloatMenuOnClick mFloatViewOnClick;
    /**
     * Tick count of the shrink timer, written on the timer thread and reset to 0 by startTimer and
     * cancelTimer.
     */
    public int mCnt;
    /*计时器*/
    public Timer mTimer;
    public TimerTask mTimerTask;
    /*是否显示弹窗菜单*/
    public boolean mIsPopMenuShow;
    /*悬浮窗布局*/
    public View mFloatLayout;
    /*悬浮球是否处于缩小状态*/
    public boolean mIsFloatViewSmall;
    /*悬浮窗红点*/
    public ImageView mFloatRedDot;
    /**
     * Read once in initView: red_tip 1 shows the red dot, while any other value or a null config
     * hides it.
     */
    public LoginConfigBean.DataBean loginConfigBean;
    /*小悬浮球放左边防止隐藏*/
    public final int POSITIONLEFT = 10026;
    /*小悬浮球放右边*/
    public final int POSITIONRIGHT = 10022;
    /**
     * Only ever set to POSITIONLEFT in this class; the side actually used is held by
     * FloatMenuOnClick and isPopInRight.
     */
    public int mPosition = POSITIONLEFT;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // The side codes 10022 and 10026 double as message codes: each switches the menu side
            // and restarts the shrink countdown.
            switch (msg.what) {
                /*悬浮窗跑到离开左边后，对菜单方向左变右处理*/
                case POSITIONRIGHT:
                    isPopInRight = true;
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    /*启动敛藏模式*/
                    startTimer();
                    break;
                case POSITIONLEFT:
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    /*启动敛藏模式*/
                    startTimer();
                    break;
                case 10020:
                    //菜单显示状态处理
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    /*取消计时器*/
                    cancelTimer();
                    break;
                case 10025:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    /*启动计时器*/
                    startTimer();
                    break;
                // 10002 hides the whole ball layout and closes menus. 10017 undoes it, restarting
                // the countdown only when the ball is at full size.
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);
                    break;
                case 10017:
                    if (!mIsFloatViewSmall) {
                        /*启动计时器*/
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    mFloatViewOnClick.setPopToHint(false);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10023:
                    cancelTimer();
                    break;
                // 10021 brings a shrunken ball back to full size. Since this handler runs on the
                // main looper, runOnUiThread runs the block at once. On the right side the window
                // moves so its right edge meets the screen edge, at the y last stored in the touch
                // helper.
                case 10021:
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFloatNormal();
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isPopInRight) {
                                update(XxUtils.getScreenWidth(mContext)
                                        - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(mIsFloatViewSmall);
                    startTimer();
                    break;
            }
            // Checked after every code: while a menu is open no shrink timer stays running, even
            // if a case above just started one.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };
    /**
     * Set by 10022 and cleared by 10026; it tells the resize paths to re-anchor the window to the
     * right edge.
     */
    public boolean isPopInRight = false;

    /**
     * Created on the first getInstance call and never cleared by onDestroyFloatView, so the same
     * object is reused when the ball starts again.
     */
    public static FloatView mInstance;

    public FloatView() {

    }

    /**
     * 获取单例
     *
     * @return 悬浮窗实例
     */
    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    public void startFloatView(Activity context) {
        // Checks the static instance, not this object; while the ball is showing, a call changes
        // nothing and the earlier activity stays the context.
        if (null != FloatView.mInstance && FloatView.mInstance.isShowing()) {
            return;
        }

        this.mContext = context;
        initView();
        startTimer();
    }

    /**
     * 停止计时器
     */
    private void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }


    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        setFloatNormal();
        mFloatRedDot = mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
        // The decor view's first child is the anchor for this window's showAtLocation and for the
        // menus' placement.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        loginConfigBean = DataUtil.getInstance().getLoginConfig();
        
        if(loginConfigBean != null){
        	if(loginConfigBean.getRed_tip()==1){
          		mFloatRedDot.setVisibility(View.VISIBLE);
          	}else{
          		mFloatRedDot.setVisibility(View.GONE);
          	}
        }else{
        	mFloatRedDot.setVisibility(View.GONE);
        }


        // The touch helper is a shared singleton and is handed this window and handler each time
        // the ball is built.
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(mFloatLayout);

        // Runs before showPop so the window is shown with the flag already set.
        this.fitPopupWindowOverStatusBar(this, true);
        showPop();
    }

    /**
     * The first startTimer call skips the setIsStartTimer(true) notice; later calls send it.
     */
    public boolean mIsFirLogin = true;

    /*
    * 开始计时，每100毫秒计数一次，计满30次后将悬浮球缩小
    */
    @SuppressLint("NewApi")
    private void startTimer() {
        // Each call restarts the countdown from zero on a new Timer after cancelling the previous
        // one.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().setIsStartTimer(true);
        } else {
            mIsFirLogin = false;
        }


        final Timer timer = mTimer = new Timer();
        // The first tick comes at 0 ms, so mCnt reaches 28 at about 2.7 s and 30 at about 2.9 s.
        // At 28 the touch helper is flagged that the ball is about to shrink; at 30 the shrink is
        // posted to the UI thread.
        mTimer.schedule(mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    /*缩小前先标记为缩小状态*/
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            setFloatNormalSmall();
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            if (isPopInRight) {
                                getContentView().measure(0, 0);
                                // Keeps the smaller ball against the right edge by shifting x by
                                // 80/162 of the content width: a width of 162 on a 1080 px screen
                                // gives x = 1080 - 80 = 1000.
                                update(XxUtils.getScreenWidth(mContext)
                                        - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });

                    // Stops after the shrink, so the ball shrinks at most once per startTimer
                    // call. Only this task's own timer: the UI thread may have started a new one.
                    timer.cancel();
                }
            }
        }, 0, 100);

    }

    /**
     * Only on API 21 and up in landscape, sets PopupWindow's private mLayoutInScreen field by
     * reflection. If the field is missing or can't be set, the stack trace is printed and the
     * window keeps its default.
     */
    public void fitPopupWindowOverStatusBar(PopupWindow mPopupWindow, boolean needFullScreen) {
        Class<?> clazz = PopupWindow.class;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                Field mLayoutInScreen = clazz.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(needFullScreen);
                mLayoutInScreen.set(mPopupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /*
  * 设置图片悬浮球状态
  */
    private void setFloatNormal() {
        // The mori logo entered by URL uses the redpacket drawable names; all other setups use the
        // default ones.
        String ballImage = "xinxin_toolbar_normalbtn";

        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            ballImage = "redpacket_xinxin_toolbar_normalbtn";
        }

        // With activitySwitch on, the ball is sized to 55 dp and its image goes through the
        // chained loader with the init config's event icon. ballImage is not used in this
        // branch.
        if (DataUtil.getInstance().activitySwitch()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 55), XxUtils.dip2px(mContext, 55));
            mFloatView.setLayoutParams(params);
            Glide.with(mContext).load(
                    DataUtil.getInstance().getInitConfig().getEventInfo().getIcon()).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon")).
                    into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", ballImage));
        }
    }

    /**
     * 设置图片悬浮球状态
     */
    private void setFloatNormalSmall() {

        // Shrunk counterpart of setFloatNormal: 35 dp instead of 55 dp, and in the activitySwitch
        // branch the small drawable is the loader's placeholder.
        String ballImageSmall = "xinxin_toolbar_normalbtn_left";

        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            ballImageSmall = "redpacket_xinxin_toolbar_normalbtn_left";
        }

        if (DataUtil.getInstance().activitySwitch()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 35), XxUtils.dip2px(mContext, 35));
            mFloatView.setLayoutParams(params);
            Glide.with(mContext).load(
                    DataUtil.getInstance().getInitConfig().getEventInfo().getIcon()).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().placeholder(XxUtils.addRInfo("drawable", ballImageSmall)).
                    into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", ballImageSmall));
        }

    }

    public void hideRedDot() {
        // mFloatRedDot is only set by initView, so calls made before the ball is built do nothing.
        if(mFloatRedDot != null){
        	mFloatRedDot.setVisibility(View.GONE);
        }
    }

    /*
  *  销毁悬浮窗
  */
    public void onDestroyFloatView() {
        // mContext is only set by startFloatView, so before the first start this teardown does
        // nothing.
        if (mContext != null) {
            if (null != mFloatViewOnClick) {
                mFloatViewOnClick.destroy();
            }

            if (this.isShowing()) {
                try {
                    // Only the dismiss is posted to the activity's UI thread; the rest of the
                    // teardown runs right away on the calling thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FloatView.this.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*
            * 销毁悬浮窗后相关的都要重置
            *
            * */
            if (null != mFloatViewOnClick) {
                mFloatViewOnClick.setPosition(POSITIONLEFT);
            }
            // mIsFirLogin is not reset here, so after a restart the first startTimer call already
            // sends setIsStartTimer.
            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestroy();
            cancelTimer();

        }
    }

    public void resumePop() {
        if (null != mFloatViewOnClick) mFloatViewOnClick.resumePop();
    }

    public void showPop() {
        if (mParentView != null && !this.isShowing()) {
            //重置悬浮窗位置
            int x = 0, y = 0;
            // Position code 2 starts the ball at the right screen edge, halfway down, and stores
            // that point in the touch helper. A 1080 x 2340 screen gives 1080, 1170; any other
            // code leaves x and y at 0.
            if (XxBaseInfo.gFloatViewPosition == 2) {
                x = XxUtils.getScreenWidth(mContext);
                y = XxUtils.getScreenHeight(mContext) / 2;
                FloatViewOntouch.getInstance().setmScreenX(XxUtils.getScreenWidth(mContext));
                FloatViewOntouch.getInstance().setmScreenY(XxUtils.getScreenHeight(mContext) / 2);
            }
            // On API 24 and up, unless the code is 1, the point is used with TOP|LEFT. Otherwise
            // only LEFT gravity is used, with a y offset of 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && XxBaseInfo.gFloatViewPosition != 1) {
                showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, y);
            } else {
                showAtLocation(mParentView, Gravity.LEFT, x, 0);
            }
        }
    }
}
