/*
 * Holds a channel id and a message as a mutable pair; the constructor sets both, and the public
 * fields or the accessors can read or replace either one on its own.
 */
package com.zennolio.gamesdk.net.model;

public class ExtensionBean {
    public String channelId;
    public String msg; // 用户msg

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
