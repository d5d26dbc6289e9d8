package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.fendatro.sdk.versionupdates.service.DownLoadService;
import com.zennolio.gamesdk.utils.DownloadManagerUtils;
import com.zennolio.verify.manager.VerificationCodeManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** S21: init's version check → update dialog → download of the new APK through the download manager. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateJobsTest {

    /** A newer version on the server → update dialog with its note → "update" → the APK is queued for download. */
    @Test
    public void newVersionDownloads() throws Exception {
        GameSide game = new GameSide(null);
        String apk = game.server.base + "/download/dhzsd_1.1.apk";
        game.server.sdkUpdate = update("2", apk);
        game.init();
        assertEquals("1.1 新版本：修复若干问题", ((TextView) game.view("fendatro_tv_version_upgrade")).getText().toString());
        game.click("fendatro_tv_confirm");
        // the phone's download manager, which the update hands the download to
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(game.app.getPackageManager()).installPackage(downloads);
        Intent download = shadowOf(game.app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        ShadowDownloadManager manager = shadowOf((DownloadManager) game.app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        assertEquals(apk, shadowOf(manager.getRequest(DownloadManagerUtils.getInstance().downloadTaskId)).getUri().toString());
    }

    /** Rules: a forced update ("3") cannot be closed; the reply's captcha switches are kept for login and register. */
    @Test
    public void updateRules() throws Exception {
        GameSide game = new GameSide(null);
        Map<String, Object> forced = update("3", game.server.base + "/download/dhzsd_1.1.apk");
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("login", 1);
        check.put("register", 0);
        check.put("string", "验证");
        forced.put("passport_check", check);
        game.server.sdkUpdate = forced;
        game.init();
        game.view("fendatro_tv_confirm");
        assertNull(game.find("fendatro_iv_close_dia"));
        assertFalse(((android.app.DialogFragment) game.activity.getFragmentManager().findFragmentByTag("versionUpdateDialog")).isCancelable());
        assertTrue(VerificationCodeManager.getDefault().needVerifyByLogin());
        assertFalse(VerificationCodeManager.getDefault().needVerifyByRegister());
    }

    private static Map<String, Object> update(String type, String url) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("update_type", type);
        d.put("download_type", "2");
        d.put("download_url", url);
        d.put("version_name", "1.1");
        d.put("update_tip", "1.1 新版本：修复若干问题");
        return d;
    }
}
