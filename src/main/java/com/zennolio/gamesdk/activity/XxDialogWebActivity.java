package com.zennolio.gamesdk.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 弹窗样式的网页（如红包活动页），主题见 AndroidManifest
 */
public class XxDialogWebActivity extends XxCommonWebActivity {

    public static void startAct(Context context, String url) {
        context.startActivity(new Intent(context, XxDialogWebActivity.class).putExtra("url", url));
    }
}
