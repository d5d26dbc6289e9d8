/*
 * Extends BaseData with a session id and the integer bps returned by an HTTP call. toString prints
 * just these two fields, not the inherited ones, and an unset bps reads as 0.
 */
package com.zennolio.gamesdk.net.model;

public class CommenHttpResult extends BaseData{

    public String sessionid;
    //HTTP请求的加密强制类型
    public int bps;

    public int getBps() {
        return bps;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public String toString() {
        return "CommenHttpResult{" +
                "sessionid='" + sessionid + '\'' +
                ", bps=" + bps +
                '}';
    }
}
