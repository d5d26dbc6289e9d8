package com.zennolio.gamesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.floatView.FloatViewOntouch;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import de.greenrobot.event.EventBus;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandIns;

/**
 * The game's side of the SDK for the job tests (S9–S14): starts the stand-ins, makes an account on
 * the stand-in server, starts a game activity, runs XxAPI.initSDK and XxAPI.login as the game
 * bridge does, agrees to the agreement and logs in through the login dialog as the person would.
 * Records what the SDK calls back.
 */
public class SdkPlayer implements XxSDKCallBack {

    public static final String PASSWORD = "secret01";

    public final List<Integer> payResults = new ArrayList<>();
    public final List<Integer> logoutResults = new ArrayList<>();
    public int initResult;
    public XxUser user;
    public StandInServer server;
    public Activity activity;
    public ActivityController<Activity> controller;
    public String account;

    /** Starts everything and logs in as a new account; adult: real-name verified as an adult first. */
    public static SdkPlayer loggedIn(String account, boolean adult) throws Exception {
        SdkPlayer p = initialised(account, adult);
        p.logIn();
        return p;
    }

    /** Makes the account on the stand-in, starts the game activity and inits the SDK (agreeing). */
    public static SdkPlayer initialised(String account, boolean adult) throws Exception {
        end(); // a test of another class may have left the SDK's singletons and guards behind
        XXSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication()); // as this test's Application did
        SdkPlayer p = new SdkPlayer();
        p.server = StandIns.start();
        p.account = account;
        String session = session(StandIns.post("/mpsw/index.php", "do=reg&uname=" + account + "&pwd=" + PASSWORD));
        if (adult) {
            StandIns.post("/mpsw/index.php", "do=setFcm&phpsessid=" + session + "&truename=%E5%BC%A0%E4%B8%89&idcard=" + SdkHost.ADULT_ID);
        }
        p.startSdk();
        return p;
    }

    /** Logged in as a quick-registered account (a generated name) whose phone is bound. */
    public static SdkPlayer quickAccount(String phone) throws Exception {
        end(); // a test of another class may have left the SDK's singletons and guards behind
        XXSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication()); // as this test's Application did
        SdkPlayer p = new SdkPlayer();
        p.server = StandIns.start();
        p.account = JsonParser.parseString(StandIns.post("/mpsw/index.php", "do=get_reg_user"))
                .getAsJsonObject().get("uname").getAsString();
        String session = session(StandIns.post("/mpsw/index.php", "do=reg&uname=" + p.account + "&pwd=" + PASSWORD));
        StandIns.post("/mpsw/index.php", "do=bind_phone_code&phone=" + phone + "&phpsessid=" + session);
        StandIns.post("/mpsw/index.php", "do=bind_phone&code=" + p.server.lastCode(phone) + "&phpsessid=" + session);
        p.startSdk();
        p.logIn();
        return p;
    }

    private static String session(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("sessionid").getAsString();
    }

    private void startSdk() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        XxAPI.getInstance().initSDK(activity, null, this);
        tap("xinxin_agreement_tv_agree");
        until("init result", () -> initResult == 1);
    }

    /** XxAPI.login, then the person logs in with the account and its password. */
    public void logIn() {
        XxAPI.getInstance().login(activity);
        if (find("xinxin_account_login_reg") != null) {
            tap("xinxin_account_login"); // "have an account" → the account login view
        }
        ((TextView) view("xinxin_account_login_account")).setText(account);
        ((TextView) view("xinxin_account_login_password")).setText(PASSWORD);
        tap("xinxin_btn_login_account");
        until("login result", () -> user != null);
        until("the float ball after login", () -> !busy() && find("img_floatwindows") != null);
    }

    /**
     * Ends the run as the end of the app's process would: the stand-ins stop, the float balls go
     * and the SDK's singletons (which outlive a test in the same JVM) start afresh.
     */
    public static void end() {
        StandIns.stop();
        FloatView.getInstance().onDestroyFloatView();
        ActivityFloatView.getInstance().onDestroyFloatView();
        FloatView.mInstance = null;
        FloatViewOntouch.instance = null;
        ActivityFloatView.mInstance = null;
        LoginControl.mLoginControl = null;
        DialogManager.defaultInstance = null;
        DataUtil.mInstance = null;
        ControlCenter.instance = null;
        XxConnectSDK.mInstance = null;
        XXSDK.instance = null;
        XxBaseInfo.gSessionObj = null;
        XxLoadingDialog.cancelDialogForLoading();
        Constants.XXPAYDIALOGSHOWING = false;
        Constants.ISPAYCALLBACK = false;
        reset(EventBus.class, "defaultInstance", null); // this run's dialogs stay subscribed otherwise
        for (String guard : new String[] {"lastClickTime", "lastDoubleClickTime"}) { // the double-tap guards' clocks
            reset(IsFastClickUtils.class, guard, 0L);
        }
    }

    private static void reset(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pay params the game bridge builds from the game's pei call. */
    public static XXPayParams order(int price) {
        XXPayParams params = new XXPayParams();
        params.setBuyNum(1);
        params.setCoinNum(price * 10);
        params.setExtension("{\"pack\":\"1\",\"os\":\"Android\"}");
        params.setPrice(price);
        params.setProductId("6");
        params.setProductName("钻石");
        params.setProductDesc(price * 10 + "钻石");
        params.setRoleId("r1");
        params.setRoleLevel(10);
        params.setRoleName("勇者");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRatio(10);
        params.setVip("0");
        return params;
    }

    // ---------------------------------------------------------------- waiting and the person's taps

    /** Runs the main looper (and the HTTP replies it receives) until the condition holds, at most 20 s. */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** The activity the SDK started for a result, once it asks. */
    public IntentForResult startedForResult() {
        IntentForResult[] r = new IntentForResult[1];
        until("an activity started for a result", () -> (r[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return r[0];
    }

    /** The person types into a field, which takes longer than the forms' 300 ms double-tap guards. */
    public void type(String idName, String text) throws InterruptedException {
        ((TextView) view(idName)).setText(text);
        Thread.sleep(350);
    }

    /** XxAPI.pay as the game bridge calls it, a while after any earlier call (the SDK guards 1 s). */
    public void pay(int price) throws InterruptedException {
        Thread.sleep(1100); // nothing is answered meanwhile: the main looper waits
        XxAPI.getInstance().pay(activity, order(price));
    }

    /** Taps, then waits for the toast the tap ends in (after the server's answer, if any). */
    public void tapForToast(String idName, String toast) {
        int before = ShadowToast.shownToastCount();
        tap(idName);
        until("toast " + toast, () -> ShadowToast.shownToastCount() > before && ShadowToast.showedToast(toast));
    }

    /** From the float ball's menu, an entry (e.g. xinxin_rbtn_float_account). */
    public void menu(String entry) {
        tap("img_floatwindows");
        tap(entry);
    }

    /** HTTP calls on their way or their answers not yet handled. */
    public boolean busy() {
        return OkHttpManger.okHttpClient.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Lets the clock run on (timers, delayed posts), then idles. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A shown view with this id in the topmost window (dialog, popup, screen) that has one, null if none. */
    public View find(String idName) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id(idName));
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Waits for the view to show. */
    public View view(String idName) {
        View[] v = new View[1];
        until(idName, () -> (v[0] = find(idName)) != null);
        assertNotNull(v[0]);
        return v[0];
    }

    public void tap(String idName) {
        view(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- XxSDKCallBack

    @Override
    public void onInitResult(int code) {
        initResult = code;
    }

    @Override
    public void onLoginResult(XxUser u) {
        user = u;
    }

    @Override
    public void onLogoutResult(int code) {
        logoutResults.add(code);
    }

    @Override
    public void onPayResult(int code) {
        payResults.add(code);
    }

    @Override
    public void onExitResult(boolean isExit) {
    }

    @Override
    public void onExtension(ExtensionBean extensionBean) {
    }
}
