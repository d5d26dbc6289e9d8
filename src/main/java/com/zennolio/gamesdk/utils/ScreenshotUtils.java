/*
 * Saves a bitmap as a lossless PNG in a subfolder of the shared Pictures directory, then asks the
 * media scanner to index the new file so gallery apps can list it. Failures are logged and
 * reported as false instead of being thrown.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存截图到相册
 */
public class ScreenshotUtils {

    public static boolean saveImageToGallery(Activity activity, Bitmap bmp) {
        if (activity == null || bmp == null) {
            return false;
        }
        // The subfolder is created on first use and reused afterwards.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xinxin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current millisecond time in the name keeps successive saves from overwriting each
        // other.
        File file = new File(dir, "xinxin_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The quality value of 100 has no effect for PNG, which is always lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // 通知相册更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return false;
        }
    }
}
