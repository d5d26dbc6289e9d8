package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.floatView.FloatViewOntouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S10: the float ball after login, its menu, and its snapping to the nearer screen edge. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    @Test
    public void ballOpensMenu() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("ball0001", true);
        p.tap("img_floatwindows");
        for (String entry : new String[] {"xinxin_rbtn_float_account", "xinxin_rbtn_float_service",
                "xinxin_rbtn_float_gif", "xinxin_rbtn_float_web", "xinxin_rbtn_float_coupon"}) {
            p.view(entry);
        }
    }

    @Test
    public void dragSnapsToNearestEdge() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("ball0002", true);
        View ball = p.view("img_floatwindows");
        FloatView floatView = FloatView.getInstance();
        int width = p.activity.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];

        drag(p, ball, 10, 300, width * 3 / 5, 500); // let go right of the middle
        floatView.getContentView().getLocationOnScreen(at);
        assertEquals(width - floatView.getContentView().getWidth(), at[0]);
        assertTrue(floatView.isPopInRight);

        drag(p, ball, width - 10, 500, width * 2 / 5, 400); // let go left of the middle
        floatView.getContentView().getLocationOnScreen(at);
        assertEquals(0, at[0]);
        assertFalse(floatView.isPopInRight);
    }

    /** The finger's drag, one event a frame (a ball shrunk by its timer is touched back to size first). */
    private static void drag(SdkPlayer p, View ball, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        if (FloatViewOntouch.getInstance().mIsFloatSmall) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x0, y0, 0));
            p.idleFor(20);
        }
        int[][] steps = {{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2},
                {MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}};
        for (int[] s : steps) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), s[0], s[1], s[2], 0));
            p.idleFor(20);
        }
    }
}
