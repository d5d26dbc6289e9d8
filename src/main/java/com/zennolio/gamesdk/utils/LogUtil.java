/*
 * Writes messages to the Android log only while ISDEBUG is set, which init turns on when the
 * xxConfig.ini lookup returns any non-empty text. The d, e, i, v and w wrappers prefix the calling
 * class and method taken from the stack. output then splits long text into chunks, and
 * LogWithPriority sends each chunk to the matching Log level.
 */
package com.zennolio.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.Locale;

public class LogUtil {
    public static final String TAG = "xinxin";
    public static final String MATCH = "%s->%s";
    public static final String CONNECTOR = ":<--->:";
    public static boolean ISDEBUG = false;
    public static int LOG_MAXLENGTH = 2000;

    /**
     * Priorities other than these five Log levels, such as Log.ASSERT, are dropped silently.
     */
    public static void LogWithPriority(String tag, String msg, int priority) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;

            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;

            default:
                break;
        }
    }

    public static String buildHeader() {
        // Frame index 4 depends on buildHeader being called directly from one of the level
        // wrappers; from another call depth it names a different method. The result looks like
        // "Foo->bar:<--->:".
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String header = String.format(Locale.getDefault()
                , MATCH, element.getClassName(), element.getMethodName());
        return header + CONNECTOR;
    }

    public static void d(String msg) {
        if (ISDEBUG)
            output(buildHeader() + msg, Log.DEBUG);
    }

    public static void e(String msg) {
        if (ISDEBUG)
            output(buildHeader() + msg, Log.ERROR);
    }

    public static void i(String msg) {
        if (ISDEBUG)
            output(buildHeader() + msg, Log.INFO);
    }

    /**
     * Until this runs, ISDEBUG stays false and every wrapper, including ir, logs nothing.
     */
    public static void init() {
        String path = "xxConfig.ini";
        String config = CommonFunctionUtils.getString(XXSDK.getInstance().getApplication(), path);
        if (!TextUtils.isEmpty(config)) {
            ISDEBUG = true;
        } else {
            ISDEBUG = false;
        }
    }

    public static void ir(String msg) {
        if (ISDEBUG)
            output(msg, Log.INFO);
    }

    /**
     * Splits msg into pieces of LOG_MAXLENGTH. For 4500 chars it logs 0–2000 under xinxin0,
     * 2000–4000 under xinxin1 and the last 500 under xinxin. After 100 full pieces the loop stops,
     * and any remainder is not logged.
     */
    public static void output(String msg, int priority) {
        try {
            int count = 0, start = 0;
            int strLength = msg.length();
            int end = LOG_MAXLENGTH;
            while (count < 100) {//剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {
                    LogWithPriority(TAG + count, msg.substring(start, end), priority);
                    start = end;
                    end = end + LOG_MAXLENGTH;
                    count++;
                } else {
                    LogWithPriority(TAG, msg.substring(start, strLength), priority);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String msg) {
        if (ISDEBUG)
            output(buildHeader() + msg, Log.VERBOSE);
    }

    public static void w(String msg) {
        if (ISDEBUG)
            output(buildHeader() + msg, Log.WARN);
    }
}
