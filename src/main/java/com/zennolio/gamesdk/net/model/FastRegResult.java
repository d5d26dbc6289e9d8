/*
 * Holds the result of a fast registration as five strings, the name, password, uid, platform user
 * id and session id, on top of what BaseData carries. Each field is public and also has a plain
 * getter and setter.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 快速注册结果
 */
public class FastRegResult extends BaseData {
    public String uname;
    public String pwd;
    public String uid;
    public String platuserid;
    public String sessionid;

    public String getPlatuserid() {
        return platuserid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FastRegResult [uname=").append(uname);
        sb.append(", pwd=").append(pwd);
        sb.append(", uid=").append(uid);
        sb.append(", platuserid=").append(platuserid);
        sb.append(", sessionid=").append(sessionid).append("]");
        return sb.toString();
    }
}
