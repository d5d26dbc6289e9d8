/*
 * Shows a short toast from any thread. It falls back to the global context when given null, and
 * does nothing if no context is available or the text is empty.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 提示 (网络回调中也会调用, 统一切到主线程)
 */
public class ToastUtils {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void toastShow(Context context, final String msg) {
        final Context ctx = context != null ? context : XxBaseInfo.gContext;
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from other threads, such as network
        // callbacks, it is posted to the shared main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context is used so the toast does not hold an activity that may
            // finish before the toast disappears.
            Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
