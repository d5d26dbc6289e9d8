/*
 * Sends SDK behaviour and session events to the reporting endpoints and keeps one repeating
 * session timer running between login and logout. initLogReport stores the application context and
 * posts the start actions. onReport saves server-sent session settings through SPUtils, and
 * startSession reads them at the next login to pick the timer period and whether each tick posts a
 * "session" trace or a heartbeat. Login and logout bracket the timer, and stopSession posts the
 * elapsed time as "session_end". Requests are posted without a callback, except the heartbeat,
 * whose response can show the anti-addiction dialog on the main thread.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.logreport.action.ReportAction;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK行为日志与在线会话上报
 * 行为(ReportAction)发到 EVENT_UP_LOG; 登录后按 SDK_SESSION_TIME 周期上报会话:
 * SDK_SESSION_SWITCH 为false(服务端 use_heart==1)时发心跳 EVENT_HEART, 返回要求时弹防沉迷提示,
 * 否则发会话时长到 EVENT_TRACE
 */
public class DataReportUtils {
    /**
     * Fallback session period in milliseconds (one minute). It is used when no period is stored or
     * the stored one is zero or negative.
     */
    private static final long DEFAULT_SESSION_TIME = 60 * 1000;
    private static DataReportUtils defaultInstance;
    /**
     * Bound to the main looper, so the heartbeat's dialog is shown on the UI thread whatever
     * thread delivers the HTTP response.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context set by initLogReport. It is null until then, and getContext falls back
     * to XxBaseInfo.gContext.
     */
    private Context mContext;
    /**
     * Non-null only while a session is running. startSession and stopSession are synchronized on
     * this instance, so they never race on it.
     */
    private Timer sessionTimer;
    /**
     * Wall-clock start of the current session in milliseconds. Each tick and stopSession read it
     * to compute the elapsed time.
     */
    private long sessionStart;

    public static DataReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (DataReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DataReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 启动: 首次激活上报一次"9", 每次启动上报"10"
     */
    public void initLogReport(Activity activity, Bundle savedInstanceState) {
        // Keeps the application context rather than the activity, so the singleton does not hold
        // on to the activity.
        mContext = activity.getApplicationContext();
        // The flag is written before the first-start report is sent. That report therefore goes
        // out at most once while the stored flag survives, even if the request fails.
        if (!(boolean) SPUtils.get(mContext, ReportAction.SP_FIRST_SDK_START, false)) {
            SPUtils.put(mContext, ReportAction.SP_FIRST_SDK_START, true);
            onIntervalReport(ReportAction.FIRST_SDK_START);
        }
        onIntervalReport(ReportAction.SDK_START);
    }

    /**
     * 行为上报
     */
    public void onIntervalReport(String action) {
        // event_time is the current time in whole seconds (milliseconds divided by 1000,
        // truncated), the same unit trace and heart send.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_UP_LOG())
                .addParams("action", action)
                .addParams("event_time", System.currentTimeMillis() / 1000 + "")
                .build().execute();
    }

    /**
     * 配置类上报, 目前为会话配置 SDK_SESSION_SWITCH / SDK_SESSION_TIME
     */
    public void onReport(String key, JSONObject properties) {
        Context context = getContext();
        // Without a context or properties nothing is stored; the key argument is only used in the
        // log line.
        if (context == null || properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // opt returns the raw JSON value, and small whole numbers arrive as Integer. These are
            // widened to Long, so the (long) cast in startSession on SDK_SESSION_TIME reads a
            // Long; other values are stored as given.
            Object value = properties.opt(name);
            SPUtils.put(context, name, value instanceof Integer ? Long.valueOf((Integer) value) : value);
        }
        LogUtil.i(key + " " + properties);
    }

    public void onLoginReport(LoginReturn loginReturn) {
        // The login trace is sent before the timer starts. startSession also ends any session
        // still running.
        trace("login", 0);
        startSession();
    }

    public void onLogoutReport() {
        // The session is stopped first, so "session_end" with its duration is posted before
        // "logout".
        stopSession();
        trace("logout", 0);
    }

    private Context getContext() {
        return mContext != null ? mContext : XxBaseInfo.gContext;
    }

    /**
     * duration is passed in milliseconds and sent as whole seconds, truncated: 90500 becomes "90".
     * Login and logout pass 0.
     */
    private void trace(String event, long duration) {
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_TRACE())
                .addParams("event", event)
                .addParams("duration", duration / 1000 + "")
                .addParams("event_time", System.currentTimeMillis() / 1000 + "")
                .build().execute();
    }

    private synchronized void startSession() {
        // Ends any running session first, so a repeated login posts "session_end" for the old
        // timer instead of leaving two timers running.
        stopSession();
        Context context = getContext();
        // The stored period is in milliseconds: a stored 30000 ticks every 30 s, while a stored 0
        // or negative value falls back to one minute below.
        long period = context == null ? DEFAULT_SESSION_TIME
                : (long) SPUtils.get(context, ReportAction.SDK_SESSION_TIME, DEFAULT_SESSION_TIME);
        if (period <= 0) {
            period = DEFAULT_SESSION_TIME;
        }
        // Read once per session, so a switch saved later by onReport takes effect only at the next
        // login.
        final boolean sessionSwitch = context != null && (boolean) SPUtils.get(context, ReportAction.SDK_SESSION_SWITCH, false);
        sessionStart = System.currentTimeMillis();
        // The timer runs on its own daemon thread, so that thread alone does not keep the VM from
        // exiting.
        sessionTimer = new Timer("xinxin_session", true);
        // The first tick comes one full period after login and then once every period; for 60000
        // that is at 60 s, 120 s, and so on.
        sessionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With the switch on, each tick posts the time elapsed since sessionStart as
                // "session"; otherwise it sends a heartbeat.
                if (sessionSwitch) {
                    trace("session", System.currentTimeMillis() - sessionStart);
                } else {
                    heart();
                }
            }
        }, period, period);
    }

    private synchronized void stopSession() {
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
            // Only a running session posts "session_end", so a logout without a prior login sends
            // just "logout".
            trace("session_end", System.currentTimeMillis() - sessionStart);
        }
    }

    /**
     * 心跳: 返回 is_sm_pop==1 时弹出防沉迷提示
     */
    private void heart() {
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_HEART())
                .addParams("event_time", System.currentTimeMillis() / 1000 + "")
                .build().execute(new CallBackAdapter<HeartArrivedBean>(HeartArrivedBean.class) {
                    @Override
                    public void onNext(final HeartArrivedBean bean) {
                        // A missing response or info block is treated as no prompt.
                        if (bean != null && bean.getInfo() != null && bean.getInfo().getIs_sm_pop() == 1) {
                            // Posted through mHandler so the dialog is built on the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, bean);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Heartbeat failures are only logged; the timer keeps ticking.
                        LogUtil.e("heart error " + errorCode + " " + msg);
                    }
                });
    }
}
