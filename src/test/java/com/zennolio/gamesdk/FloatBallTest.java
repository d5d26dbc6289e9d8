package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.floatView.FloatMenu;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.floatView.FloatViewOntouch;
import com.zennolio.gamesdk.utils.XxUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float ball after login, its snapping to the nearer screen edge, its shrinking, and its menu at logout. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    @Test
    public void dragSnapsToNearestEdge() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("ball0002", true);
        View ball = p.view("img_floatwindows");
        FloatView floatView = FloatView.getInstance();
        int width = p.host.activity.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];

        drag(p, ball, 10, 300, width * 3 / 5, 500); // let go right of the middle
        floatView.getContentView().getLocationOnScreen(at);
        assertEquals(width - floatView.getContentView().getWidth(), at[0]);
        assertTrue(floatView.isPopInRight);

        // dragged again from the right edge, the ball follows the finger from where it sits
        Handler handler = floatView.mHandler;
        handler.handleMessage(handler.obtainMessage(10023));
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 500, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, width - 110, 500, 0));
        p.idleFor(20);
        floatView.getContentView().getLocationOnScreen(at);
        assertEquals(width - floatView.getContentView().getWidth() - 100, at[0]);
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, width - 110, 500, 0));
        p.idleFor(20);

        drag(p, ball, width - 10, 500, width * 2 / 5, 400); // let go left of the middle
        floatView.getContentView().getLocationOnScreen(at);
        assertEquals(0, at[0]);
        assertFalse(floatView.isPopInRight);
    }

    @Test
    public void idleBallShrinksAndATouchRestoresIt() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("ball0003", true);
        View ball = p.view("img_floatwindows");
        p.until("the idle ball shrinks (about 3 s)", () -> background(ball) == XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn_left"));
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        p.idleFor(20);
        assertEquals(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn"), background(ball));
    }

    /** The ball's menu is let go of by the event bus when the player logs out and the ball goes. */
    @Test
    public void logoutReleasesTheMenu() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("ball0004", true);
        p.view("img_floatwindows").performClick();
        FloatMenu menu = FloatView.getInstance().mFloatViewOnClick.mViewLeft;
        p.until("the menu", menu::isShowing);
        menu.dismiss();
        XxAPI.getInstance().logout(p.host.activity);
        p.until("logout", () -> p.host.logouts.contains(8));
        assertFalse(EventBus.getDefault().isRegistered(menu));
    }

    private static int background(View ball) {
        return shadowOf(ball.getBackground()).getCreatedFromResId();
    }

    /**
     * The finger's drag, one event a frame. The ball's shrink timer runs on real time, so it is
     * stopped first, as a finger's move stops it, and a ball it already shrank is touched back to size.
     */
    private static void drag(SdkPlayer p, View ball, int x0, int y0, int x1, int y1) {
        Handler handler = FloatView.getInstance().mHandler;
        handler.handleMessage(handler.obtainMessage(10023));
        p.idleFor(20);
        long t = SystemClock.uptimeMillis();
        if (FloatViewOntouch.getInstance().mIsFloatSmall) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x0, y0, 0));
            p.idleFor(20);
            handler.handleMessage(handler.obtainMessage(10023));
        }
        int[][] steps = {{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2},
                {MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}};
        for (int[] s : steps) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), s[0], s[1], s[2], 0));
            p.idleFor(20);
        }
    }
}
