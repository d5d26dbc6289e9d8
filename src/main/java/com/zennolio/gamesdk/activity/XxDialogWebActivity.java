package com.zennolio.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 弹窗样式的网页（如红包活动页），主题见 AndroidManifest
 */
public class XxDialogWebActivity extends XxCommonWebActivity {

    public static void startAct(Context context, String url) {
        context.startActivity(new Intent(context, XxDialogWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A floating window wraps its content, so the page gets a fixed share of the screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.8));
    }
}
