/*
 * Static helpers for assets and connectivity. getAssetConfigs returns a whole asset as UTF-8 text,
 * getAssetPropConfig copies a properties asset into a HashMap, and isNetworkAvailable checks the
 * active network. Asset failures end in null or an empty map instead of an exception.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 配置、网络状态
 */
public class XXSDKTools {

    /**
     * 读取 assets 中的文件内容，不存在时返回 null
     */
    public static String getAssetConfigs(Context context, String assetsPath) {
        // try-with-resources closes the asset stream on every path, including the IOException
        // return.
        try (InputStream in = context.getAssets().open(assetsPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered in memory before decoding; any IOException, a missing
            // asset included, returns null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读取 assets 中的 properties 配置，不存在时返回空 Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesPath) {
        Map<String, String> configs = new HashMap<String, String>();
        try (InputStream in = context.getAssets().open(assetsPropertiesPath)) {
            Properties properties = new Properties();
            properties.load(in);
            // If load throws, this copy loop is skipped and the empty map is returned.
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            // 没有配置文件
        }
        return configs;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as unavailable; a network
        // still connecting also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
