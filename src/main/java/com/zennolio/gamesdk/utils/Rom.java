/*
 * True when either the manufacturer or the brand field equals one fixed name, ignoring case.
 */
package com.zennolio.gamesdk.utils;

import android.os.Build;

/**
 * 手机厂商判断
 */
public class Rom {

    public static boolean isOnePlus() {
        return "oneplus".equalsIgnoreCase(Build.MANUFACTURER) || "oneplus".equalsIgnoreCase(Build.BRAND);
    }
}
