/*
 * One argument-less method, so the listener learns only that a logout happened.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 账号中心注销后通知打开它的菜单
 */
public interface LogOutListern {

    void logOut();
}
