/*
 * Checks through SoulPermission whether the phone-state and external-storage runtime permissions
 * are granted, and builds a message that lists the missing ones. The two check methods use
 * different permission arrays: perms covers all three permissions and storagePerms only the two
 * storage ones. getManifestPermissions reads the permission list the app declares from
 * PackageManager.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {
    //6.0权限常量请求常量
    public static String[] perms = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static String[] storagePerms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Returns true at the first permission that is not granted. Returns false when all are granted
     * or when the check yields null.
     */
    public static boolean checkNeedPermission() {
        Permission[] permissions = SoulPermission.getInstance().checkPermissions(perms);
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].isGranted()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as checkNeedPermission, but limited to the two storage permissions.
     */
    public static boolean checkNeedStoragePermission() {
        Permission[] permissions = SoulPermission.getInstance().checkPermissions(storagePerms);
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].isGranted()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 获取声明的权限
     */
    public static List<String> getManifestPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The GET_PERMISSIONS flag makes requestedPermissions available; when the package
            // lookup fails, the method falls through and returns null.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPermissionDes() {
        String description = "当前游戏缺少以下必要权限:";
        Permission[] permissions = SoulPermission.getInstance().checkPermissions(perms);
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].isGranted()) {
                    // The contains check adds each description text only once, so permissions that
                    // share a description are listed a single time.
                    if (!description.contains(permissions[i].getPermissionNameDesc())) {
                        description = description + "\n" + permissions[i].getPermissionNameDesc();
                    }
                }
            }
        }
        // The settings instruction is appended even when no permission is missing.
        description = description + "\n请前往设置－>权限管理，打开权限后重新启动游戏";
        return description;
    }
}
