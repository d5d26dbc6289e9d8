/*
 * Adds a single state value to the shared response fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * accountUp（type=1）返回数据：state 1 为可升级账号
 */
public class ChackAccountUpgradeBean extends BaseData {
    public int state;

    public int getState() {
        return state;
    }
}
