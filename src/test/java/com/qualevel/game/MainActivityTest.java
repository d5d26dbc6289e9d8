package com.qualevel.game;

import static com.qualevel.game.Screens.app;
import static com.qualevel.game.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wzsc.h5.dhzsd.R;

import java.nio.charset.StandardCharsets;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import quatalor.tambourersfollowtune.jalronia.GameLauncher;
import standin.StandInServer;
import standin.StandIns;

/** The game screen's jobs G1, G3–G6, started as the launcher starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        server = StandIns.start();
        server.settings.remove("loginServer"); // no login screen: the game loads at once (G2 has its own test)
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /** The launcher runs against the stand-in; the game screen starts from the intent it sends. */
    private ActivityController<MainActivity> game() {
        Screens.launch();
        Intent main = started(MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** G1: Egret is given the game URL and the preload path, with background and progress until changeView. */
    @Test
    public void egretGameShowsItsOverlayUntilChangeView() {
        MainActivity activity = game().get();
        EgretNativeAndroid egret = activity.game.egretNative;
        assertEquals(server.base + "/game/index.html", egret.gameUrl);
        assertEquals(app().getExternalFilesDir("") + "/game/", egret.config.preloadPath);
        ViewGroup root = egret.getRootFrameLayout();
        assertEquals(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(2, root.getChildCount());
        egret.externalInterfaces.get("changeView").callback("");
        idle();
        assertEquals(0, root.getChildCount());
    }

    /** G3: startGame is answered through callExternalInterface with the game's settings. */
    @Test
    public void startGameIsAnsweredWithTheSettings() throws Exception {
        EgretNativeAndroid egret = game().get().game.egretNative;
        egret.externalInterfaces.get("startGame").callback("");
        String[] call = egret.externalCalls.get(egret.externalCalls.size() - 1);
        assertEquals("startGame", call[0]);
        JSONObject reply = new JSONObject(call[1]);
        assertEquals("1.1", reply.getString("version"));
        assertEquals("/image/ui.json", reply.getJSONObject("versionConfig").getString("/image/ui_3f2a.json"));
        assertEquals(720, reply.getJSONObject("screenSize").getInt("width"));
        assertEquals("en", reply.getString("language"));
        assertEquals("standin", reply.getString("loginKey"));
        assertTrue(reply.has("thirdParams"));
        assertTrue(reply.has("thirdChannel"));
        assertTrue(new JSONObject(reply.getString("clientParams")).has("supportLang"));
    }

    /** G1 and G3 in a WebView (webVer at or above the SDK level): the page loads and startGame gets base64 JSON. */
    @Test
    public void webViewLoadsTheGameAndAnswersStartGame() throws Exception {
        server.settings.put("webVer", 99);
        GameLauncher game = game().get().game;
        assertNull(game.egretNative);
        WebView web = game.webView;
        assertEquals(server.base + "/game/index.html", shadowOf(web).getLastLoadedUrl());
        ((GameLauncher.JsBridge) shadowOf(web).getJavascriptInterface("jsbind")).startGame();
        idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:startGame('"));
        String b64 = js.substring("javascript:startGame('".length(), js.length() - 2);
        JSONObject reply = new JSONObject(new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals("1.1", reply.getString("version"));
        assertEquals("en", reply.getString("language"));
    }

    /** G4: changeLanguage saves the choice and restarts the launcher, refresh restarts it, openURL opens the browser. */
    @Test
    public void gameCallsRestartTheLauncherOrOpenTheBrowser() {
        MainActivity activity = game().get();
        EgretNativeAndroid egret = activity.game.egretNative;
        egret.externalInterfaces.get("changeLanguage").callback("zh");
        started(LaunchActivity.class);
        assertEquals("zh", activity.getSharedPreferences("languageInfo", 0).getString("defaultLanguage", ""));
        assertEquals("zh", activity.game.sdkManager.resolveLanguage());
        egret.externalInterfaces.get("refresh").callback("");
        started(LaunchActivity.class);
        egret.externalInterfaces.get("openURL").callback(server.base + "/news.html");
        Intent view = Screens.anyStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(server.base + "/news.html"), view.getData());
    }

    /** G5: back in the game asks to quit. */
    @Test
    public void backAsksToQuit() {
        MainActivity activity = game().get();
        activity.onBackPressed();
        idle();
        assertEquals(app().getString(R.string.quit_game), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** G5: on sub-channel wz the SDK's exit takes over (its exit dialog). */
    @Test
    public void backOnSubChannelWzIsTheSdkExit() throws Exception {
        Screens.setSubChannel("wz");
        MainActivity activity = game().get();
        activity.onBackPressed();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("退出确认"));
    }

    /** G6: Egret pauses and resumes with the screen; on resume after checkTime a newer version restarts the launcher. */
    @Test
    public void pauseAndResumeWithTheVersionCheck() {
        Screens.launch();
        Intent main = started(MainActivity.class);
        server.resVersion = 2; // published while the person was away
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        EgretNativeAndroid egret = controller.get().game.egretNative;
        controller.pause();
        assertTrue(egret.paused);
        controller.resume();
        assertFalse(egret.paused);
        started(LaunchActivity.class);
    }
}
