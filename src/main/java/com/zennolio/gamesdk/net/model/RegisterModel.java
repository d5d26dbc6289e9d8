/*
 * Holds a register or login reply with ret, error, msg, sessionid, uname, uid and platuserid. It
 * does not extend BaseData, so ret and msg are its own fields. It shares sessionid, uname, uid and
 * platuserid with LoginReturn, but nothing here converts between the two.
 */
package com.zennolio.gamesdk.net.model;

/**
 * @description 注册 ，登录 返回数据
 */
public class RegisterModel {

    public int ret;
    /**
     * error is an int separate from ret, and both default to 0 when unset.
     */
    public int error;
    public String msg;
    public String sessionid;
    public String uname;
    public String uid;
    public String platuserid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }
}
