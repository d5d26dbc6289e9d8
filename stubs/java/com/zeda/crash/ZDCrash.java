package com.zeda.crash;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ZDCrash crash reporter (outside SDK and server, not in the tree). It keeps the
 * settings and the OAID it is given; with no crash server to send to, a report is only logged.
 */
public class ZDCrash {
    private static final String TAG = "ZDCrash";
    private static ZDCrash mInstance;
    private CrashConfig config;
    private String oaid;

    public static synchronized ZDCrash getInstance() {
        if (mInstance == null) {
            mInstance = new ZDCrash();
        }
        return mInstance;
    }

    public void init(Application app, CrashConfig config) {
        this.config = config;
        log("init platform " + config.platform + ", sdk " + config.sdkVersion);
    }

    public void reportCrash() {
        log("no crash server, nothing reported (oaid " + oaid + ")");
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void log(String msg) {
        if (config != null && config.showLog) {
            Log.i(TAG, msg);
        }
    }
}
