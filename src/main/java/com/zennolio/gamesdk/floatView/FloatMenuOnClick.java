/*
 * Handles taps on the floating ball. Each tap is reported first; then the SDK URL flag and the
 * logo string decide whether a web page, a user-center dialog or a side menu opens. For the side
 * menu it keeps one left and one right FloatMenu, builds each on first use and toggles it on later
 * taps. It places the menu beside the ball from the ball's screen position, with orientation and
 * notch corrections. The side comes from setPosition, which FloatView's handler calls. After a
 * menu opens, a 10020 message goes back through the shared Handler so the owner can stop its
 * shrink timer.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.Rom;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.skin.female.FloatViewDialog_female;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * 悬浮窗点击事件
 *
 */

public class FloatMenuOnClick implements View.OnClickListener {
    /**
     * Only ever cleared in this class, by setPopToHint(true); nothing shown here sets it.
     */
    public boolean mIsPopShow = false;
    public Context mContext;
    public FloatMenu mViewLeft;
    public FloatMenu mViewRight;
    /**
     * Built on the first dialog tap and then kept, so later taps reuse one instance; the female
     * case builds a different dialog type but stores it in this same field.
     */
    public DialogFragment userCenterDialog;
    public Handler mHandler;
    /**
     * Ball position filled by getPoint, [0] being x and [1] y; only y is used, as the menu's top
     * offset.
     */
    public int[] v_XY;
    public View mParentView;
    public ImageButton mFloatView;
    public Timer mResumeTimer;
    public TimerTask mTimerTask;
    /**
     * Selects the side menu in the default branch: 10026 opens the left menu and 10022 the right;
     * any other value opens none.
     */
    public int mPosition = 10026;
    /*

            小悬浮球放左边防止隐藏
     */
    private final int POSITIONLEFT = 10026;

    public FloatMenuOnClick(final Context context, Handler handler, ImageButton floatView, View parentView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;
        this.mParentView = parentView;
    }

    /**
     * Refreshes v_XY before a menu is placed. In portrait on a notched device, when the boolean
     * read for android.notch_support is false, y is lowered by the status bar height: a ball at y
     * 900 with an 80 px bar gives 820.
     */
    private void getPoint() {
        v_XY = new int[2];
        mFloatView.getLocationOnScreen(v_XY);

        boolean isFullScreen = XXHttpUtils.getBooleanFromMateData(mContext, "android.notch_support");
        if (ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT &&
                NotchUtils.hasNotch(mContext) && !isFullScreen) {
            v_XY[1] = v_XY[1] - NotchUtils.getStatusBarHeight(mContext);
        }
    }

    /**
     * Dismisses both menus, takes them off the EventBus they registered on when built, and stops
     * the resume timer. The fields are nulled, so a second call does nothing more.
     */
    public void destroy() {
        if (null != mViewLeft && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }

        if (null != mViewRight && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
        if (null != mViewLeft) {
            EventBus.getDefault().unregister(mViewLeft);
            mViewLeft = null;
        }
        if (null != mViewRight) {
            EventBus.getDefault().unregister(mViewRight);
            mViewRight = null;
        }
        if (null != mResumeTimer) {
            mResumeTimer.cancel();
            mResumeTimer = null;
        }

        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before any branch, so taps that open pages, dialogs and menus are all counted
        // alike.
        DataReportUtils.getDefault().onIntervalReport("150");

        // Checked before the logo switch, so when it is true no logo-specific dialog or menu
        // opens.
        if (MethodConstant.MORI_SDK_URL()) {
            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, "");
        } else {

            switch (XxBaseInfo.gXinxinLogo) {
                case "rural":
                    if (null == userCenterDialog) {
                        userCenterDialog = new UserCenterDialog();
                    }
                    // The four checks keep the kept dialog from being added again while it is
                    // attached, showing, being removed or still tagged. mContext must be an
                    // Activity for the cast, and commitAllowingStateLoss lets the add go through
                    // even after the activity saved its state.
                    if (!userCenterDialog.isAdded() && !userCenterDialog.isVisible() &&
                            !userCenterDialog.isRemoving() && userCenterDialog.getTag() == null) {
                        ((Activity) mContext).getFragmentManager().beginTransaction().add(userCenterDialog, "userCenterDialog").commitAllowingStateLoss();
                    }
                    break;
                case "qiji":
                    if (null == userCenterDialog) {
                        userCenterDialog = new UserCenterDialog();
                    }
                    if (!userCenterDialog.isAdded() && !userCenterDialog.isVisible() &&
                            !userCenterDialog.isRemoving() && userCenterDialog.getTag() == null) {
                        ((Activity) mContext).getFragmentManager().beginTransaction().
                                add(userCenterDialog, "userCenterDialog").commitAllowingStateLoss();
                    }
                    break;
                case "redpacket":
                    XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, "");
                    break;
                case "female":
                    if (null == userCenterDialog) {
                        userCenterDialog = new FloatViewDialog_female();
                    }
                    if (!userCenterDialog.isAdded() && !userCenterDialog.isVisible() &&
                            !userCenterDialog.isRemoving() && userCenterDialog.getTag() == null) {
                        ((Activity) mContext).getFragmentManager().beginTransaction().
                                add(userCenterDialog, "userCenterDialog").commitAllowingStateLoss();
                    }
                    break;
                default:
                    getPoint();
                    // Obtained before the side switch and sent after it in every case, so on a
                    // dismiss or an unknown mPosition the message still goes out with what left at
                    // 0.
                    Message message = mHandler.obtainMessage();
                    switch (mPosition) {
                        case POSITIONLEFT:
                            if (null == mViewLeft) {
                                mViewLeft = new FloatMenu(mContext, mHandler, mFloatView, FloatMenu.LEFT);
                            }

                            // A tap while the left menu shows only closes it; the break leaves
                            // just the inner switch, so the message is still sent.
                            if (null != mViewLeft && mViewLeft.isShowing()) {
                                mViewLeft.dismiss();
                                break;
                            }
                            // The left menu's x starts at half the ball width. When the ball is
                            // not at x 0, in landscape on an all-screen device, and with a notch
                            // or Rom.isOnePlus(), the status bar height is added: a 120 px ball
                            // and an 80 px bar give 60 + 80 = 140.
                            int w = mFloatView.getWidth() / 2;
                            final int[] location = new int[2];
                            mFloatView.getLocationOnScreen(location);
                            if (location[0] != 0
                                    && ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE
                                    && XxUtils.isAllScreenDevice(mContext)
                                    && (NotchUtils.hasNotch(mContext) || Rom.isOnePlus())) {
                                w = w + NotchUtils.getStatusBarHeight(mContext);
                            }
                            mViewLeft.showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, w, v_XY[1]);
                            // obj true and what 10020 make FloatView's handler mark the menu as
                            // shown and stop the shrink timer.
                            message.obj = true;
                            message.what = 10020;
                            break;
                        case 10022:
                            if (null == mViewRight) {
                                mViewRight = new FloatMenu(mContext, mHandler, mFloatView, FloatMenu.RIGHT);
                            }

                            if (null != mViewRight && mViewRight.isShowing()) {
                                mViewRight.dismiss();
                            } else {
                                // measure(0, 0) passes unspecified specs on both axes, giving the
                                // menu's natural width even before it has been laid out.
                                mViewRight.getContentView().measure(0, 0);

                                // Right-aligns the menu so it ends half a ball width from the
                                // right edge: screen 1080, menu 600 and ball 100 give x = 1080 -
                                // 600 - 50 = 430.
                                int x = XxUtils.getScreenWidth(mContext) -
                                        mViewRight.getContentView().getMeasuredWidth() - (mFloatView.getWidth() / 2);
                                final int[] parentLocation = new int[2];
                                mParentView.getLocationOnScreen(parentLocation);
                                final int[] ballLocation = new int[2];
                                mFloatView.getLocationOnScreen(ballLocation);
                                // Same landscape and notch checks, but keyed on the parent view
                                // being at x 0. The status bar height is then taken off x unless
                                // the ball sits flush with the right edge, that is, screen width
                                // minus ball x equals the ball width.
                                if (parentLocation[0] == 0
                                        && ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE
                                        && XxUtils.isAllScreenDevice(mContext)
                                        && (NotchUtils.hasNotch(mContext) || Rom.isOnePlus())) {
                                    // 跟楼上的作反向处理
                                    x = XxUtils.getScreenWidth(mContext) - ballLocation[0] != mFloatView.getWidth() ?
                                            x - NotchUtils.getStatusBarHeight(mContext) : x;
                                }
                                mViewRight.showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, v_XY[1]);
                                message.obj = true;
                                message.what = 10020;
                            }
                            break;
                    }
                    mHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * Closes any open menu and shows the ball again. 100 ms later, on the timer's thread, it posts
     * floatViewToGo onto the ball's UI thread. The task cancels the timer it captured, not the
     * field, so a later call's timer is left alone.
     */
    public void resumePop() {

        if (null != mFloatView) {
            if (null != mViewRight && mViewRight.isShowing()) mViewRight.dismiss();

            if (null != mViewLeft && mViewLeft.isShowing()) mViewLeft.dismiss();

            mFloatView.setVisibility(View.VISIBLE);

            final Timer timer = mResumeTimer = new Timer();
            mResumeTimer.schedule(mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    timer.cancel();
                }
            }, 100);
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * FloatView calls this with true when it hides the ball layout and with false when it shows it
     * again. Either way any open menu is dismissed; only true also clears mIsPopShow.
     */
    public void setPopToHint(boolean isToHint) {
        if (isToHint) {
            mIsPopShow = false;
        }

        if (null != mViewLeft && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }

        if (null != mViewRight && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }
}
