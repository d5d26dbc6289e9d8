/*
 * Real-name check response: the shared BaseData fields plus a nested data object holding the adult
 * flag.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 实名认证（setFcm）返回数据
 */
public class AuthenticationBean extends BaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 是否成年 */
        public int adult;

        public int getAdult() {
            return adult;
        }
    }
}
