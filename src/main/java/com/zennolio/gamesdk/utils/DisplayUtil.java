/*
 * Converts dp to pixels by delegating unchanged to XxUtils.dip2px.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return XxUtils.dip2px(context, dpValue);
    }
}
