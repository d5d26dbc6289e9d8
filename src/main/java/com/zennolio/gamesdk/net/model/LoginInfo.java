/*
 * A Serializable record with strings u and p, boolean s and int is_yyb, each with a getter and
 * setter.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Fixed at 1L, so instances stay readable after compatible field changes instead of depending
     * on a computed id.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Both start as empty strings, not null, so an unset entry still prints cleanly.
     */
    public String u = "", p = "";// 用户名跟password
    public boolean s;// 是否记住密码
    /**0 : 无优惠  1: 有优惠*/
    public int is_yyb;

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        return "LoginInfo [u=" + u + ", p=" + p + "]";
    }
}
