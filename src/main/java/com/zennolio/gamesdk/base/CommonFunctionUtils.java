/*
 * Static helpers for app and channel information: agent and site ids from manifest meta-data
 * through XXHttpUtils, package version and label from PackageManager, and asset text and network
 * state through XXSDKTools. The package, label and asset lookups turn failures into false, 0 or an
 * empty string instead of throwing.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 应用信息 渠道信息 网络
 */
public class CommonFunctionUtils {

    /**
     * 代理人ID (meta-data XINXIN_AGENT_ID, 没有时为空)
     */
    public static String getAgentId(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_AGENT_ID");
    }

    /**
     * 代理(推广位)ID (meta-data XINXIN_SITE_ID, 没有时为空)
     */
    public static String getSiteId(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_SITE_ID");
    }

    /**
     * Only NameNotFoundException maps to false; a package that resolves means it is installed for
     * this user.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any lookup failure is logged and yields null, which getVersionCode and getVersion turn into
     * 0 and "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 both when there is no package info and when the app really declares version
        // code 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static boolean isNetWorkAvailable(Context context) {
        return XXSDKTools.isNetworkAvailable(context);
    }

    /**
     * 读取assets中的文本文件, 没有时为空
     */
    public static String getString(Context context, String fileName) {
        String text = XXSDKTools.getAssetConfigs(context, fileName);
        // A missing or unreadable asset and an empty file both give "", so callers cannot tell
        // them apart.
        return text == null ? "" : text;
    }

    public static String getAppName(Context context) {
        try {
            // Any failure reading the label gives "" instead of an exception.
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }
}
