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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** Init's version check → update dialog → download of the new APK through the download manager. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateJobsTest {

    /** A newer version on the server → update dialog with its note → "update" → the APK is queued for download. */
    @Test
    public void newVersionDownloads() throws Exception {
        SdkHost game = new SdkHost();
        game.server.latestVersionCode = 2; // the app is versionCode 1
        game.initAgreed();
        assertEquals("发现新版本，请更新", ((TextView) SdkHost.view("fendatro_tv_version_upgrade")).getText().toString());
        SdkHost.click("fendatro_tv_confirm");
        // the phone's download manager, which the update hands the download to
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(game.app.getPackageManager()).installPackage(downloads);
        Intent download = shadowOf(game.app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        ShadowDownloadManager manager = shadowOf((DownloadManager) game.app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        assertEquals(game.server.base + "/download/dhzsd_2.apk", shadowOf(manager.getRequest(DownloadManagerUtils.getInstance().downloadTaskId)).getUri().toString());
    }

    /** Rules: a forced update ("3") cannot be closed; the reply's captcha switches are kept for login and register;
     *  download type "1": "update" opens the browser on the download address and the tips, the forced dialog stays. */
    @Test
    public void updateRules() throws Exception {
        SdkHost game = new SdkHost();
        game.server.latestVersionCode = 2;
        game.server.forceUpdate = true;
        game.server.captchaLogin = 1;
        game.server.downloadType = "1";
        game.initAgreed();
        SdkHost.view("fendatro_tv_confirm");
        assertNull(SdkHost.find("fendatro_iv_close_dia"));
        assertFalse(((android.app.DialogFragment) game.activity.getFragmentManager().findFragmentByTag("versionUpdateDialog")).isCancelable());
        assertTrue(VerificationCodeManager.getDefault().needVerifyByLogin());
        assertFalse(VerificationCodeManager.getDefault().needVerifyByRegister());
        SdkHost.click("fendatro_tv_confirm");
        Intent browser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(game.server.base + "/download/dhzsd_2.apk", browser.getDataString());
        game.fragment("tipsDialog");
        SdkHost.view("fendatro_tv_confirm");
    }
}
