package com.fendatro.logreport;

import android.util.Log;

import com.fendatro.PayParams;

/**
 * Stand-in for the fendatro channel SDK's LogReportUtils (outside SDK and its ad-report services,
 * not in the tree). With no report service here, a pay report is only logged.
 */
public class LogReportUtils {
    private static LogReportUtils mInstance;

    public static LogReportUtils getDefault() {
        if (mInstance == null) {
            mInstance = new LogReportUtils();
        }
        return mInstance;
    }

    public void onPayReport(PayParams payParams, String channelId, boolean isSuccess) {
        Log.i("fendatro", "pay report order " + payParams.getOrderID() + " channel " + channelId + " success " + isSuccess);
    }
}
