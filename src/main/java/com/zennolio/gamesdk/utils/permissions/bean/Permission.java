/*
 * Holds one permission's check result: its name, the raw PackageManager grant code, and whether a
 * rationale should be shown. It also maps a few known permissions to Chinese display labels.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * 单个权限的检查结果
 */
public class Permission {
    public String permissionName;
    public int grantResult;
    public boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        // Only PERMISSION_GRANTED counts as granted; any other code is treated as denied.
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 被拒绝后是否应向用户说明 (false: 用户选了不再询问)
     */
    public boolean shouldRationale() {
        return shouldRationale;
    }

    /**
     * 权限的中文名称
     */
    public String getPermissionNameDesc() {
        // Both storage permissions share one label. Unlisted names fall back to the raw permission
        // string.
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            default:
                return permissionName;
        }
    }
}
