/*
 * Keeps one shared WsManager behind a lazily created singleton. startConnect stops and drops any
 * existing manager, then builds a new one over an OkHttpClient with pinging and retry enabled,
 * attaches the listener and starts it. sendData forwards text only while connected, and
 * stopConnect stops and clears the manager.
 */
package com.zennolio.gamesdk.okhttp3.websocket;

import android.content.Context;

import com.zennolio.gamesdk.okhttp3.websocket.listener.WsStatusListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WebSocketUtils {
    public static WebSocketUtils mInstance;

    public static WebSocketUtils getInstance() {
        if (mInstance == null)
            mInstance = new WebSocketUtils();

        return mInstance;
    }

    public WsManager wsManager;

    /**
     * Returns false without sending when no manager exists or it reports not connected; otherwise
     * returns the result of sendMessage.
     */
    public boolean sendData(String json) {
        return wsManager != null && wsManager.isWsConnected() && wsManager.sendMessage(json);
    }

    public void startConnect(Context context, String wsUrl, WsStatusListener wsStatusListener) {

        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        WsManager.Builder builder = new WsManager.Builder(context);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // 心跳间隔 15 秒
        clientBuilder.pingInterval(15L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        wsManager = builder
                .client(clientBuilder.build())
                .needReconnect(true)
                .wsUrl(wsUrl)
                .build();

        // The listener is attached before startConnect so it is in place when the connection
        // begins.
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    public void stopConnect() {

        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }

    }

}
