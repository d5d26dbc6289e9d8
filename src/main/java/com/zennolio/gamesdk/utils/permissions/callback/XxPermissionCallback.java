/*
 * Called once all required permissions are held.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * 权限全部获得后回调
 */
public interface XxPermissionCallback {
    void hasPermission();
}
