/*
 * Common response fields that every response model inherits; each getter returns its public field
 * unchanged.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 接口返回的公共字段：ret 1 为成功，msg 提示信息，error -7 为登录过期
 */
public class BaseData {
    public int ret;
    public int error;
    public String msg;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
