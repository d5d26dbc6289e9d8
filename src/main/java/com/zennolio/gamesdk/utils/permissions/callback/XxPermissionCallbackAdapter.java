/*
 * Empty implementation of hasPermission for callers that need a callback with no action.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

public class XxPermissionCallbackAdapter implements XxPermissionCallback {
    @Override
    public void hasPermission() {
    }
}
