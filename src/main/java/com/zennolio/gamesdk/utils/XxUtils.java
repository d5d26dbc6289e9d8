/*
 * Static helpers for SDK UI code: resource ids looked up by name at runtime, dp-to-pixel
 * conversion, screen size and aspect checks, and thin wrappers over SPUtils for string and boolean
 * preferences.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.List;

/**
 * 资源id 屏幕 sp 工具类
 */
public class XxUtils {

    /**
     * 按名称取资源id (type: layout id string drawable color style)
     */
    public static int addRInfo(String type, String name) {
        // Uses the application held by the SDK singleton as the context.
        return addRInfo(XXSDK.getInstance().getApplication(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // Lookup by name resolves resources in whatever package the host app is built as. An
        // unknown name returns 0, which is logged but still returned, so callers must treat 0 as
        // missing.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            LogUtil.e("no resource " + type + "/" + name);
        }
        return id;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Real metrics include system bars. Without a WindowManager it falls back to the resource
     * metrics instead.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 屏幕高度(不含导航栏)
     */
    public static int getScreenHeightWithOutNavBar(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        // Unlike getRealMetrics, getMetrics reports the area available to the app, so the
        // navigation bar is left out.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 是否全面屏 (长宽比不小于1.97)
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        // Comparing the long side to the short side makes the check independent of orientation.
        // For example, 1080x2340 gives about 2.17 and passes, while 1080x1920 gives about 1.78 and
        // fails. A zero side returns false instead of dividing.
        float w = Math.min(dm.widthPixels, dm.heightPixels);
        float h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && h / w >= 1.97f;
    }

    /**
     * Missing keys read as an empty string here and as false in the boolean variant.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return (boolean) SPUtils.get(context, key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    /**
     * 旧版本保存的账号(json数组 [{账号:密码}])
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        return LoginInfoUtils.getLoginInfo(json);
    }
}
