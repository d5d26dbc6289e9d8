/*
 * Returns the orientation from the context's current resource configuration; 0 means undefined.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 当前屏幕方向 Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
