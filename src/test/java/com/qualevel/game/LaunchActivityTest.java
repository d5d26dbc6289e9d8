package com.qualevel.game;

import static com.qualevel.game.Screens.GAME_DIR;
import static com.qualevel.game.Screens.app;
import static com.qualevel.game.Screens.dialog;
import static com.qualevel.game.Screens.launch;
import static com.qualevel.game.Screens.message;
import static com.qualevel.game.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wzsc.h5.dhzsd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import quatalor.tambourersfollowtune.jalronia.GameUpdater;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.AddressConfig;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;
import standin.StandInServer;
import standin.StandIns;

/** The launcher's jobs L1–L4 against the stand-in settings server and CDN. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private StandInServer server;
    private final AddressConfig config = AddressConfig.Holder.instance;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        server = StandIns.start();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private String localPath() {
        return app().getExternalFilesDir("") + "/game/" + GAME_DIR;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /** The settings, sub-channel and package files are read in turn, later keys over earlier ones. */
    @Test
    public void settingsFilesFillTheAddressConfig() throws Exception {
        Screens.setSubChannel("wz");
        server.channelSettings.put("wz", Collections.singletonMap("checkTime", 60));
        launch();
        started(MainActivity.class);
        assertEquals(1, config.getType());
        assertEquals(server.base + "/game/index.html", config.getAddress());
        assertEquals(60, config.checkTime);
        assertEquals("1", config.extraConfig.optString("appId"));
    }

    /** A settings server that answers without a length (chunked) is read to the end. */
    @Test
    public void settingsAnsweredWithoutALength() {
        server.chunked = true;
        launch();
        started(MainActivity.class);
        assertEquals(1, config.getType());
    }

    /** L1 rule: the key for this versionCode wins over testMode; a value of the wrong type fails the file. */
    @Test
    public void settingsKeysAndTypes() {
        Screens.denyStorage();
        GameUpdater launcher = launch().get().launcher;
        String url = server.base + "/setting_XX_Android.bin";
        server.settings.put("Android1", 2);
        assertTrue(launcher.fetchConfig(url, 1));
        assertEquals(2, config.getType());
        server.settings.remove("Android1");
        assertTrue(launcher.fetchConfig(url, 1));
        assertEquals(1, config.getType());
        assertEquals("http://127.0.0.1:18080", config.getWebHostWithPort());
        assertTrue("a missing file is no error", launcher.fetchConfig(server.base + "/setting_XX_none_Android.bin", 1));
        server.settings.put("checkTime", "soon");
        assertFalse(launcher.fetchConfig(url, 1));
    }

    /** An optional upgrade asks; cancel goes on to the update and the game screen. */
    @Test
    public void optionalUpgradeCancelGoesOn() {
        server.settings.put("noForceBuild", "2");
        server.settings.put("forceUrl", server.base + "/app.apk");
        launch();
        AlertDialog d = dialog();
        assertEquals(app().getString(R.string.upgrade_force), message(d).toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(MainActivity.class);
    }

    /** A forced upgrade offers only ok (which opens forceUrl and ends the app). */
    @Test
    public void forcedUpgradeOffersOnlyOk() {
        server.settings.put("forceBuild", "2");
        server.settings.put("forceUrl", server.base + "/app.apk");
        launch();
        AlertDialog d = dialog();
        assertEquals(app().getString(R.string.upgrade_force), message(d).toString());
        assertEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertTrue(d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
    }

    /** Bundled zips unpacked, base.zip and all.zip downloaded with progress, images moved, game started. */
    @Test
    public void newerVersionsAreDownloadedAndUnzipped() throws Exception {
        server.baseVersion = 2;
        server.resVersion = 2;
        ActivityController<LaunchActivity> launcher = launch();
        Intent main = started(MainActivity.class);
        assertEquals(app().getExternalFilesDir("") + "/game/", main.getStringExtra("preloadPath"));
        assertEquals("2", read(localPath() + "base.version"));
        assertEquals("2", read(localPath() + "resource.version"));
        assertTrue(new File(localPath() + "js/main.min.js").exists());
        assertTrue(new File(localPath() + "resource/language/en.json").exists());
        assertTrue(new File(localPath() + "resource/assets/image/ui.json").exists());
        assertFalse(new File(localPath() + "resource/assets/image/ui_3f2a.json").exists());
        assertEquals("100%", ((TextView) launcher.get().findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(launcher.get().isFinishing());
    }

    /**
     * The OBB beside the app is extracted into the game folder, marked done and removed; an
     * extraction that fails is not marked done and is tried again at the next launch.
     */
    @Test
    public void obbIsExtractedIntoTheGameFolder() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        String name = "main.1." + app().getPackageName() + ".obb";
        File obb = new File(app().getObbDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("resource/assets/obb.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        File blocked = new File(localPath() + "resource/assets/obb.json/busy");
        blocked.mkdirs();
        launch();
        started(MainActivity.class);
        assertFalse(new File(localPath() + "/" + name + ".done").exists());
        assertTrue(obb.exists());
        blocked.delete();
        blocked.getParentFile().delete();
        launch();
        started(MainActivity.class);
        assertTrue(new File(localPath() + "resource/assets/obb.json").isFile());
        assertTrue(new File(localPath() + "/" + name + ".done").exists());
        assertFalse(obb.exists());
    }

    /** L3 rule: versions compare as numbers (10 is newer than 9); only the resource patch is fetched. */
    @Test
    public void versionsCompareAsNumbers() throws Exception {
        new File(localPath()).mkdirs();
        Files.write(new File(localPath() + "base.version").toPath(), "10".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(localPath() + "resource.version").toPath(), "9".getBytes(StandardCharsets.UTF_8));
        server.baseVersion = 9;
        server.resVersion = 10;
        launch();
        started(MainActivity.class);
        assertEquals("10", read(localPath() + "base.version"));
        assertEquals("10", read(localPath() + "resource.version"));
    }

    /** Type 2 (review) unpacks the review assets for the ts address and starts the game screen. */
    @Test
    public void reviewModeUnpacksTheReviewAssets() {
        server.settings.put("testMode", 2);
        launch();
        started(MainActivity.class);
        String ts = app().getExternalFilesDir("") + "/game/http/127.0.0.1#0A18080/ts/";
        assertTrue(new File(ts + "resource/default.res.json").exists());
        assertTrue(new File(ts + "resource/jsonBs/config.json").exists());
    }

    /** No settings server: type 0, "check network" with retry starting the launcher again. */
    @Test
    public void noSettingsServerAsksToCheckTheNetwork() {
        StandIns.stop();
        launch();
        AlertDialog d = dialog();
        assertEquals(app().getString(R.string.check_network), message(d).toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(LaunchActivity.class);
    }

    /** A settings file that cannot be read is an unknown error with retry. */
    @Test
    public void unreadableSettingsAskToRetry() {
        server.settings.put("webVer", "new");
        launch();
        assertEquals(app().getString(R.string.unknown_error), message(dialog()).toString());
    }

    /** No config_XX.properties for the region (the permission answer starts the check either way). */
    @Test
    public void missingConfigIsAConfigError() {
        Screens.denyStorage();
        LaunchActivity activity = launch().get();
        assertNotNull("the permissions are asked for", shadowOf(activity).getLastRequestedPermission());
        SdkFactory.regionCode = "ZZ";
        activity.onRequestPermissionsResult(111, LaunchActivity.PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals("config error", message(dialog()).toString());
    }

    /** A download that cannot be written ends in "update fail" with quit only; a refused one fails too. */
    @Test
    public void failedDownloadShowsUpdateFail() {
        new File(localPath() + "tmp.zip/busy").mkdirs();
        server.baseVersion = 2;
        GameUpdater launcher = launch().get().launcher;
        AlertDialog d = dialog();
        assertEquals(app().getString(R.string.update_fail), message(d).toString());
        assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() != View.VISIBLE);
        assertFalse(launcher.downloadFile(server.base + "/update/none.zip", new File(localPath() + "none.zip")));
    }

    /** A downloaded zip that cannot be unpacked ends in "update fail", not in the game. */
    @Test
    public void failedUnzipShowsUpdateFail() {
        new File(localPath() + "js/main.js/busy").mkdirs();
        server.baseVersion = 2;
        launch();
        assertEquals(app().getString(R.string.update_fail), message(dialog()).toString());
    }

    /** Back on the launcher asks to quit. */
    @Test
    public void backAsksToQuit() {
        LaunchActivity activity = launch().get();
        started(MainActivity.class);
        activity.onBackPressed();
        AlertDialog d = dialog();
        assertEquals(app().getString(R.string.quit_game), shadowOf(d).getTitle().toString());
    }
}
