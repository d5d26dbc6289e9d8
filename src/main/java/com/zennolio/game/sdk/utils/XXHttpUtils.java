/*
 * Reads application meta-data through XXPluginFactory.getMetaData as a boolean, an int or a
 * string; CommonFunctionUtils uses the string form for its agent and site ids.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXPluginFactory;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class XXHttpUtils {

    public static boolean getBooleanFromMateData(Context context, String key) {
        // A missing key gives false, and Bundle also returns false when the value is stored as
        // another type.
        return XXPluginFactory.getInstance().getMetaData(context).getBoolean(key);
    }

    public static int getIntFromMateData(Context context, String key) {
        // A missing key or a value stored as a non-int gives 0.
        return XXPluginFactory.getInstance().getMetaData(context).getInt(key);
    }

    /**
     * 纯数字的值 aapt 存为数字，统一转成字符串；没有配置时返回 ""
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = XXPluginFactory.getInstance().getMetaData(context).get(key);
        // Uses get rather than getString, so a value stored as the Integer 123 comes back as "123"
        // instead of null.
        return value == null ? "" : value.toString();
    }
}
