/*
 * Wraps the names for one request. build turns a null array into an empty one, so
 * getPermissionsString never returns null.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

/**
 * 一次申请的权限列表
 */
public class Permissions {
    private final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions == null ? new String[0] : permissions);
    }

    public String[] getPermissionsString() {
        return permissions;
    }
}
