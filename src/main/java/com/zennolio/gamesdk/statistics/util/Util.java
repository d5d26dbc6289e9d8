/*
 * Provides device identifiers and a click guard. The first is a random id, cached in memory and
 * stored in shared preferences; the second is the telephony device id. isFastDoubleClick passes
 * straight through to the check in IsFastClickUtils.
 */
package com.zennolio.gamesdk.statistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class Util {
    private static final String KEY_UUID = "xinxin_uuid";
    private static String uuid;

    /**
     * 设备唯一标识: 首次生成后保存在sp中
     */
    public static String getDeviceParams(Context context) {
        // Once an id is cached, every later call returns it from memory, so preferences are read
        // at most once per process after success.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // With no context at all, returns empty and leaves the cache empty, so a later call that
        // has a context still loads or creates the id.
        if (context == null) {
            return "";
        }
        uuid = (String) SPUtils.get(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            // A 36-character UUID string minus its four dashes gives 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * IMEI (需要READ_PHONE_STATE, Android 10起取不到时为空)
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // Any exception, such as a missing permission, is logged and gives an empty string instead
        // of propagating.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }

    public static boolean isFastDoubleClick(long ms) {
        return IsFastClickUtils.isFastDoubleClick(ms);
    }
}
