/*
 * Plain mutable holder for a game's access settings: app id, app key, channel id, a ysdk flag, a
 * floating-view position and a Context. It does no loading or validation, so unset fields stay
 * null, false or 0.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;

/**
 * 游戏接入信息 (meta-data)
 */
public class XxAppInfo {
    /**
     * Keeps the Context reference it is given, so an Activity passed here stays referenced as long
     * as this object does.
     */
    private Context ctx;
    private String appId;
    private String appKey;
    private String channelId;
    private boolean ysdk;
    /**
     * Stored as given, with no range check.
     */
    private int floatViewPosition;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isYsdk() {
        return ysdk;
    }

    public void setYsdk(boolean ysdk) {
        this.ysdk = ysdk;
    }

    public int getFloatViewPosition() {
        return floatViewPosition;
    }

    public void setFloatViewPosition(int floatViewPosition) {
        this.floatViewPosition = floatViewPosition;
    }
}
