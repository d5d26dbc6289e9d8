/*
 * Shows a draggable activity button as a popup over the current Activity, docks it to the nearest
 * side after a drag, and on a tap opens the stored activity URL in a web activity. Callers use the
 * shared instance from getInstance and call startFloatView, which stores the Activity and URL;
 * initView then inflates the layout, wires the touch and click listeners and shows the popup at
 * the right edge, half way down. The resting position lives in mScreenX, mScreenY and
 * isPopInRight. showPop seeds these values, onTouch uses them as the drag origin, and
 * floatViewToGo rewrites them when the button docks.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.lang.reflect.Field;

/**
 * @Description: 活动悬浮窗
 *
 */
public class ActivityFloatView extends PopupWindow implements View.OnTouchListener, View.OnClickListener {
    public ImageButton mFloatView;
    // 是否靠右
    public boolean isPopInRight=false;
    //悬浮窗当前的Y坐标
    public int mScreenY = 0;
    //悬浮窗当前的X坐标
    public int mScreenX = 0;

    /**
     * Activity the popup is shown over and that owns its window. It is set by startFloatView
     * before initView runs, and onClick uses it without a null check.
     */
    public Activity mContext;
    // 悬浮窗布局
    public View mFloatLayout;
    /**
     * First child of the Activity's decor view. It is only the anchor for showAtLocation, and
     * showPop does nothing while it is null.
     */
    public View mParentView;
    public String actUrl;

    /**
     * 记录触摸起点和移动后的位置
     */
    public int lastX, lastY;
    /**
     * Latest position computed during a move. dy is copied into mScreenY on every release, so
     * showPop seeds it to make a tap with no move keep the current y.
     */
    public int dx, dy;

    public static ActivityFloatView mInstance;

    /**
     * Creates the shared instance lazily on first use and returns that same instance afterwards.
     */
    public static ActivityFloatView getInstance() {
        if (mInstance==null){
            mInstance=new ActivityFloatView();
        }
        return mInstance;
    }

    /**
     * 加载悬浮窗
     */
    private void initView() {

        // The layout, view id and drawable are all looked up by name through XxUtils.addRInfo.
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null,
                false);
        // 获取View
        mFloatView = mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));

        mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable","xinxin_activity_floatview"));

        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        /**
         *添加触摸事件
         */
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);

        // Runs before showPop, because the reflected flag only matters for a popup that has not
        // been shown yet.
        fitPopupWindowOverStatusBar(this,true);

        showPop();
    }

    /**
     * Only on API 21 and later, and only while the screen is landscape, writes needFullScreen into
     * PopupWindow's private mLayoutInScreen field by reflection. If the field is missing or cannot
     * be set, the stack trace is printed and the popup keeps its default behaviour.
     */
    public void fitPopupWindowOverStatusBar(PopupWindow mPopupWindow, boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(needFullScreen);
                    mLayoutInScreen.set(mPopupWindow, needFullScreen);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 靠边停靠
     */
    public void floatViewToGo(){
        // Skips docking when the layout was never inflated, or the Activity is finishing or, on
        // API 17 and later, destroyed.
        if (mFloatLayout == null || mContext == null || mContext.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (mContext.isDestroyed()){
                return;
            }
        }
        //根据所在位置停靠到最近的一侧
        int location[] = new int[2];
        this.getContentView().getLocationOnScreen(location);
        // Docks by which half of the screen holds the popup's left edge. On a 1080-wide screen, x
        // = 500 is below 540 and docks left at 0, while x = 600 docks right. The -1 arguments to
        // update keep the current width and height.
        if (location[0] < (XxUtils.getScreenWidth(mContext) >> 1)) {
            mScreenX = 0;
            update(mScreenX, mScreenY,-1,-1);
            isPopInRight = false;
        }else {
            getContentView().measure(0,0);
            // When docked right, mScreenX holds the full screen width, but the popup is placed at
            // width minus content width, e.g. 1080 - 120 = 960. onTouch subtracts the same width
            // while isPopInRight is set.
            mScreenX = XxUtils.getScreenWidth(mContext);
            update((mScreenX - getContentView().getWidth()), mScreenY,-1,-1);
            isPopInRight = true;
        }
    }


    @Override
    public void onClick(View v) {
        // With an empty or null URL only a toast is shown. Otherwise the URL is passed to the web
        // activity as the "url" extra.
        if (TextUtils.isEmpty(actUrl)){
            ToastUtils.toastShow(mContext,"活动地址不存在");
            return;
        }
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url",actUrl));
    }

    /**
     * Dismisses on the Activity's UI thread. Does nothing if no Activity was ever set or the popup
     * is not showing.
     */
    public void onDestroyFloatView() {
        if (mContext==null){
            return;
        }
        if (isShowing()){
            try {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drag tracking uses raw screen coordinates: the finger's offset since ACTION_DOWN is
        // added to the stored resting position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: docked right on a 1080-wide screen with a 120-wide button, moving the
                // finger 50 px left gives dx = 1080 - 50 - 120 = 910.
                dx = (int) event.getRawX() - lastX + mScreenX;
                if (isPopInRight){
                    dx -= this.getContentView().getWidth();
                }
                dy = (int) event.getRawY() - lastY + mScreenY;
                update(dx, dy,-1,-1);
                break;

            case MotionEvent.ACTION_UP:
                // The last move's y becomes the new resting y. dx is not kept, because
                // floatViewToGo recomputes x from the view's on-screen location.
                mScreenY = dy;
                //移动距离很小时视为点击
                int xDistance = ((int) event.getRawX() - lastX);
                int yDistance = ((int) event.getRawY() - lastY);
                // A release within 10 px of the press on both axes returns false, so the click
                // listener still fires. A longer drag is consumed and docks the button.
                if (Math.abs(xDistance) < 10 && Math.abs(yDistance) < 10) {
                    return false;
                } else {
                    floatViewToGo();
                    return true;
                }

        }
        return false;
    }

    /**
     * 在父布局中靠右居中显示
     */
    public void showPop() {
        // Starts docked right: mScreenX is set to the full screen width, matching the right-docked
        // state onTouch expects, and mScreenY to half the screen height.
        if (mParentView!=null && !this.isShowing()) {
            mScreenY = XxUtils.getScreenHeight(mContext)/2;
            mScreenX = XxUtils.getScreenWidth(mContext);
            dy = mScreenY;
            isPopInRight = true;
            showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT,
                    mScreenX, mScreenY);
        }
    }

    /**
     * Ignored while the shared instance is showing. Otherwise it replaces the Activity and URL and
     * rebuilds the layout, and the rebuild also shows the popup.
     */
    public void startFloatView(Activity context,String actUrl) {
        if (mInstance != null && mInstance.isShowing()) {
            return;
        }
        mContext = context;
        this.actUrl=actUrl;
        initView();
    }
}
