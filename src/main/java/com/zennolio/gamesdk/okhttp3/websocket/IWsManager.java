package com.zennolio.gamesdk.okhttp3.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Description: WebSocket 管理接口，由 WsManager 实现
 */
public interface IWsManager {
    /**
     * Returns the underlying WebSocket instance held by the implementation.
     */
    WebSocket getWebSocket();

    /**
     * 开启WsManager
     */
    void startConnect();

    /**
     * 关闭WsManager
     */
    void stopConnect();

    /**
     * WsManager 是否已连接
     */
    boolean isWsConnected();

    /**
     * The status is a bare int, and this interface fixes no set of allowed values, so callers must
     * use the implementation's codes.
     */
    void setCurrentStatus(int currentStatus);
    int getCurrentStatus();

    /**
     * 发送消息
     */
    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);
}
