package com.zennolio.gamesdk.net.model;

/**
 * checkBindPhones 返回数据：code 1 可升级，-16 提示
 */
public class CheckBindPhonesBean extends BaseData {
    public int code;

    public int getCode() {
        return code;
    }
}
