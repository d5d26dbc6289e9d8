package com.qualevel.game;

import static com.qualevel.game.Screens.app;
import static com.qualevel.game.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wzsc.h5.dhzsd.R;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;

import quatalor.tambourersfollowtune.jalronia.GameLauncher;
import standin.StandInServer;
import standin.StandIns;

/** The game screen's jobs, started as the launcher starts it, against the stand-in. */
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

    /** Egret is given the game URL and the preload path, with background and progress until changeView. */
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

    /** The game's startGame is answered through callExternalInterface with the game's settings. */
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

    /** The game's changeLanguage saves the choice and restarts the launcher, refresh restarts it, openURL opens the browser. */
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
        Intent view = Screens.started("the browser", next -> Intent.ACTION_VIEW.equals(next.getAction()));
        assertEquals(Uri.parse(server.base + "/news.html"), view.getData());
    }

    /** Back in the game asks to quit. */
    @Test
    public void backAsksToQuit() {
        MainActivity activity = game().get();
        activity.onBackPressed();
        idle();
        assertEquals(app().getString(R.string.quit_game), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** On sub-channel wz the SDK's exit takes over: its exit dialog, whose exit quits the game. */
    @Test
    public void backOnSubChannelWzIsTheSdkExit() throws Exception {
        Screens.setSubChannel("wz");
        MainActivity activity = logIn(); // the SDK runs for the game
        Screens.idleUntil("the game loads", () -> activity.game.egretNative.gameUrl != null);
        activity.onBackPressed();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        DialogFragment exitDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("退出确认");
        View exit = exitDialog.getDialog().findViewById(app().getResources().getIdentifier("xinxin_tv_dialog_lift", "id", app().getPackageName()));
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() { // the JVM stays: the quit is only recorded
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.performClick();
            idle();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
    }

    /**
     * Egret pauses and resumes with the screen; a resume after more than checkTime away (the first
     * one counts as away since ever) checks the versions, and a newer one restarts the launcher.
     */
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

    /** A view of a shown dialog, by its id name; null when none shows. */
    private static View inDialogs(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The login screen: the person agrees to the agreement and logs in with an account made beforehand. */
    private MainActivity logIn() throws Exception {
        server.settings.put("loginServer", "http://127.0.0.1");
        Screens.launch();
        return logIn(started(MainActivity.class));
    }

    private MainActivity logIn(Intent main) throws Exception {
        StandIns.post("/mpsw/index.php", "do=reg&uname=player01&pwd=secret01");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNull("no game before the login", activity.game.egretNative.gameUrl);
        Screens.idleUntil("the agreement", () -> inDialogs("xinxin_agreement_tv_agree") != null);
        inDialogs("xinxin_agreement_tv_agree").performClick();
        Screens.idleUntil("the register or login dialog", () -> inDialogs("xinxin_account_login_account") != null);
        if (inDialogs("xinxin_btn_login_account") == null) {
            inDialogs("xinxin_account_login").performClick(); // "have an account"
        }
        Screens.idleUntil("the login dialog", () -> inDialogs("xinxin_btn_login_account") != null);
        ((TextView) inDialogs("xinxin_account_login_account")).setText("player01");
        ((TextView) inDialogs("xinxin_account_login_password")).setText("secret01");
        inDialogs("xinxin_btn_login_account").performClick();
        return activity;
    }

    /** After the SDK login the login server accepts the session and the game loads with its answer. */
    @Test
    public void loginCheckAcceptedLoadsTheGame() throws Exception {
        MainActivity activity = logIn();
        EgretNativeAndroid egret = activity.game.egretNative;
        Screens.idleUntil("the game loads", () -> egret.gameUrl != null);
        assertEquals("[player01]", server.loginChecks.toString());
        assertEquals(0, new JSONObject(activity.game.sdkManager.responseString).getInt("code"));
    }

    /** A refusal from the login server is shown in a dialog and the game does not load. */
    @Test
    @SuppressWarnings("unchecked")
    public void loginCheckRefusedShowsItsMessage() throws Exception {
        server.settings.put("loginServer", "http://127.0.0.1");
        Screens.launch();
        Intent main = started(MainActivity.class);
        ((Map<String, Object>) server.packageSettings.get("extra")).put("appId", "2"); // the server now expects another app
        MainActivity activity = logIn(main);
        Screens.idleUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("appid 不匹配", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(activity.game.egretNative.gameUrl);
    }

    /** No answer from the login server: the dialog asks to check the network and the game does not load. */
    @Test
    public void loginCheckUnansweredKeepsTheGameClosed() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            server.settings.put("loginWebPort", closed.getLocalPort()); // nothing listens there once closed
        }
        MainActivity activity = logIn();
        Screens.idleUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app().getString(R.string.check_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Thread.sleep(500); // the check's thread has ended
        idle();
        assertNull(activity.game.egretNative.gameUrl);
    }

    /** The game's pei opens the SDK's pay, report2Third posts the role data, switchAccount logs out to the launcher. */
    @Test
    public void gameCallsIntoTheSdk() throws Exception {
        MainActivity activity = logIn();
        // an adult with a verified real name may pay (the anti-addiction check stays in force)
        String session = new JSONObject(StandIns.post("/mpsw/index.php", "do=login&uname=player01&pwd=secret01")).getString("sessionid");
        StandIns.post("/mpsw/index.php", "do=setFcm&phpsessid=" + session + "&truename=" + URLEncoder.encode("张三", "UTF-8")
                + "&idcard=11010519491231002X");
        EgretNativeAndroid egret = activity.game.egretNative;
        Screens.idleUntil("the game loads", () -> egret.gameUrl != null);
        egret.externalInterfaces.get("report2Third").callback(
                "{\"stepKey\":2,\"stepParam\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"7\",\"userName\":\"hero\",\"userLevel\":\"3\"}}");
        Screens.idleUntil("the role data posted", () -> server.reports.toString().contains("andUserInfo.php"));
        Thread.sleep(1000); // XxConnectSDK.pay ignores a call within 1 s of the login (IsFastClickUtils, real time)
        egret.externalInterfaces.get("pei").callback("{\"buyNum\":1,\"coin\":60,\"ext\":\"{}\",\"money\":6,\"product_id\":1,"
                + "\"product_name\":\"60 gems\",\"product_desc\":\"gems\",\"role_id\":\"7\",\"role_level\":3,"
                + "\"role_name\":\"hero\",\"server_id\":\"1\",\"server_name\":\"S1\",\"vip\":0}");
        Screens.idleUntil("the pay dialog", () -> inDialogs("xinxin_tv_price") != null);
        assertTrue(((TextView) inDialogs("xinxin_tv_price")).getText().toString().contains("6.0"));
        egret.externalInterfaces.get("switchAccount").callback("");
        started(LaunchActivity.class);
    }
}
