package com.zennolio.gamesdk.okhttp3.websocket.listener;

import quatalor.quatalor.jalronia.quatalor.jalronia.weeklymarxist;
import quatalor.quatalor.jalronia.quatalor.quatalor.belowrevokablycent;

/**
 * Description: WebSocket 状态管理
 */

public abstract class WsStatusListener {

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it needs.
     * None is required.
     */
    public void onOpen(weeklymarxist response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(belowrevokablycent bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, weeklymarxist response) {
    }
}
