/*
 * Keeps one OkHttp WebSocket to wsUrl and reposts every listener event to the main thread, where
 * the optional WsStatusListener receives it. Status goes from DISCONNECTED to CONNECTING in
 * buildConnect, to CONNECTED on open, back to DISCONNECTED on close or failure, and to RECONNECT
 * while a retry waits. A failure, or a send the socket refuses, schedules reconnectRunnable ten
 * seconds later. That does not happen if reconnects were turned off in the Builder or stopConnect
 * set isManualClose; startConnect clears the flag. Status reads and writes are synchronized on the
 * manager.
 */
package com.zennolio.gamesdk.okhttp3.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.okhttp3.websocket.listener.WsStatusListener;
import com.zennolio.gamesdk.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Description: WebSocket 管理，连接状态回调在主线程，断开后按需重连
 */
public class WsManager implements IWsManager {
    /** 状态码 */
    public static final int CONNECTED = 1;
    /**
     * CONNECTING blocks a second buildConnect while a handshake is pending. RECONNECT is set only
     * while a retry is queued, and it does not block buildConnect.
     */
    public static final int CONNECTING = 0;
    public static final int RECONNECT = 2;
    public static final int DISCONNECTED = -1;

    /** 重连间隔 10 秒 */
    public static final long RECONNECT_INTERVAL = 10 * 1000;

    public String wsUrl;
    /**
     * Assigned twice per connect: first from newWebSocket in buildConnect, then from the socket
     * handed to onOpen.
     */
    public WebSocket mWebSocket;
    public OkHttpClient mOkHttpClient;
    /**
     * Accessed through the synchronized methods; it starts as DISCONNECTED so the first
     * buildConnect passes its guard.
     */
    public int mCurrentStatus = DISCONNECTED;
    public boolean isNeedReconnect;
    /**
     * Set by stopConnect and cleared by startConnect; while it is set, tryReconnect does nothing.
     */
    public boolean isManualClose;
    public WsStatusListener wsStatusListener;
    /**
     * Handler on the main looper: every listener callback and the delayed reconnect run on it, in
     * the order they were posted.
     */
    public Handler wsMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread after the delay. It notifies the listener first, then connects
     * again; buildConnect returns early if a connection is already open or pending.
     */
    public Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    public WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            // Status turns CONNECTED on the OkHttp thread before the posted onOpen runs, so a
            // sendMessage made inside the listener's onOpen already sees an open connection.
            mWebSocket = webSocket;
            setCurrentStatus(CONNECTED);
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // The text is captured as final and delivered in arrival order, because the main
            // handler runs posts in sequence.
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(bytes);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            // A normal close does not reconnect; only onFailure and a refused send call
            // tryReconnect.
            setCurrentStatus(DISCONNECTED);
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosed(code, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            LogUtil.e("WsManager onFailure:" + t.getMessage());
            setCurrentStatus(DISCONNECTED);
            wsMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onFailure(t, response);
                    }
                    // tryReconnect runs on the main thread, after the listener's onFailure has
                    // returned.
                    tryReconnect();
                }
            });
        }
    };

    public WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        // A client passed through the Builder is used as is; otherwise each manager gets its own
        // default OkHttpClient.
        mOkHttpClient = builder.mOkHttpClient != null ? builder.mOkHttpClient : new OkHttpClient();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    private synchronized void buildConnect() {
        // Skips the call if a socket is open or a handshake is pending, e.g. when a retry fires
        // while an earlier startConnect is still connecting.
        if (isWsConnected() || getCurrentStatus() == CONNECTING) {
            return;
        }
        setCurrentStatus(CONNECTING);
        Request request = new Request.Builder().url(wsUrl).build();
        // newWebSocket returns at once; the outcome arrives later through mWebSocketListener on an
        // OkHttp thread.
        mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    private void tryReconnect() {
        if (!isNeedReconnect || isManualClose) {
            return;
        }
        // RECONNECT lets the later buildConnect pass its guard.
        setCurrentStatus(RECONNECT);
        // Removing before posting keeps at most one retry queued, so repeated failures within ten
        // seconds restart the wait instead of stacking retries.
        wsMainHandler.removeCallbacks(reconnectRunnable);
        wsMainHandler.postDelayed(reconnectRunnable, RECONNECT_INTERVAL);
    }

    @Override
    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    @Override
    public void startConnect() {
        // Clearing the flag turns automatic reconnects back on after an earlier stopConnect.
        isManualClose = false;
        buildConnect();
    }

    @Override
    public void stopConnect() {
        isManualClose = true;
        // Drops any pending retry so it cannot reopen the socket after the manual stop.
        wsMainHandler.removeCallbacks(reconnectRunnable);
        if (mWebSocket != null) {
            // 正常关闭；连接未建立时直接取消
            if (!mWebSocket.close(1000, "normal close")) {
                mWebSocket.cancel();
            }
        }
        // Status is set here without waiting for onClosed, which sets it again later and still
        // notifies the listener.
        setCurrentStatus(DISCONNECTED);
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public boolean sendMessage(String msg) {
        return send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    private boolean send(Object msg) {
        boolean isSend = false;
        // Sending requires CONNECTED status; in any other state nothing is sent, no reconnect is
        // tried, and false is returned.
        if (mWebSocket != null && isWsConnected()) {
            if (msg instanceof String) {
                isSend = mWebSocket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = mWebSocket.send((ByteString) msg);
            }
            // 发送失败（队列已满或连接已关）则重连
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    public static final class Builder {
        public String wsUrl;
        /**
         * Reconnecting is on unless needReconnect(false) is called.
         */
        public boolean needReconnect = true;
        public OkHttpClient mOkHttpClient;

        public Builder(Context context) {
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.mOkHttpClient = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
