/*
 * Callback base for WebSocket events: every method has an empty body, so a subclass overrides only
 * the events it handles and ignores the rest.
 */
package com.zennolio.gamesdk.okhttp3.websocket.listener;

import okhttp3.Response;
import okio.ByteString;

/**
 * Description: WebSocket 状态管理
 */

public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
