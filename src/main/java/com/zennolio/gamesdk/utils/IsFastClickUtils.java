/*
 * Rate-limits two independent call sites, each with its own static timestamp shared by all callers
 * in the process.
 */
package com.zennolio.gamesdk.utils;

/**
 * 防止重复点击
 */
public class IsFastClickUtils {
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 距上次调用不足 ms 毫秒时返回true (SDK接口调用)
     */
    public static boolean isFastClick(long ms) {
        long time = System.currentTimeMillis();
        // A blocked call does not move the timestamp, so with ms 500, calls at t, t+300 and t+600
        // return false, true, false.
        if (time - lastClickTime < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 距上次调用不足 ms 毫秒时返回true (界面按钮)
     */
    public static boolean isFastDoubleClick(long ms) {
        long time = System.currentTimeMillis();
        if (time - lastDoubleClickTime < ms) {
            return true;
        }
        lastDoubleClickTime = time;
        return false;
    }
}
