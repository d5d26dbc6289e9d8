/*
 * Used to skip runtime permission prompts. Either condition alone is enough, so an app targeting
 * API 22 counts as old even on a newer device.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.content.Context;
import android.os.Build;

public class PermissionTools {

    /**
     * 6.0以下系统或targetSdkVersion低于23: 安装时即授予权限, 无需运行时申请
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }
}
