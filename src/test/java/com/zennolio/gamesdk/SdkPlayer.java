package com.zennolio.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * A person playing for the job tests, on the game's side that SdkHost gives: makes an
 * account on the stand-in server, inits the SDK as the game bridge does (which asks for the login
 * at once), agrees to the agreement and logs in through the login dialog; pays as the bridge does.
 */
public class SdkPlayer {

    public static final String PASSWORD = "secret01";

    public final SdkHost host;
    public String account;

    private SdkPlayer() throws Exception {
        host = new SdkHost();
    }

    /** Starts everything and logs in as a new account; adult: real-name verified as an adult first. */
    public static SdkPlayer loggedIn(String account, boolean adult) throws Exception {
        SdkPlayer p = initialised(account, adult);
        p.logIn();
        return p;
    }

    /** Makes the account on the stand-in, starts the game activity and inits the SDK (agreeing). */
    public static SdkPlayer initialised(String account, boolean adult) throws Exception {
        SdkPlayer p = new SdkPlayer();
        p.account = account;
        String session = session(p.host.account(account, PASSWORD));
        if (adult) {
            StandIns.post("/mpsw/index.php", "do=setFcm&phpsessid=" + session + "&truename=%E5%BC%A0%E4%B8%89&idcard=" + SdkHost.ADULT_ID);
        }
        p.host.initAgreed();
        return p;
    }

    /** Logged in as a quick-registered account (a generated name) whose phone is bound. */
    public static SdkPlayer quickAccount(String phone) throws Exception {
        SdkPlayer p = new SdkPlayer();
        p.account = JsonParser.parseString(StandIns.post("/mpsw/index.php", "do=get_reg_user"))
                .getAsJsonObject().get("uname").getAsString();
        String session = session(p.host.account(p.account, PASSWORD));
        StandIns.post("/mpsw/index.php", "do=bind_phone_code&phone=" + phone + "&phpsessid=" + session);
        StandIns.post("/mpsw/index.php", "do=bind_phone&code=" + p.host.server.lastCode(phone) + "&phpsessid=" + session);
        p.host.initAgreed();
        p.logIn();
        return p;
    }

    private static String session(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("sessionid").getAsString();
    }

    /** Logs in on the login screen the init opened, then waits for the float ball. */
    public void logIn() {
        host.logIn(account, PASSWORD);
        until("the float ball after login", () -> !busy() && find("img_floatwindows") != null);
    }

    /** Ends the run as the end of the app's process would: the stand-ins stop, and the float balls' timers. */
    public static void end() {
        StandIns.stop();
        FloatView.getInstance().onDestroyFloatView();
        ActivityFloatView.getInstance().onDestroyFloatView();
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

    public void until(String what, BooleanSupplier condition) {
        SdkHost.until(condition, what);
    }

    /** The activity the SDK started for a result, once it asks. */
    public IntentForResult startedForResult() {
        IntentForResult[] r = new IntentForResult[1];
        until("an activity started for a result", () -> (r[0] = shadowOf(host.activity).getNextStartedActivityForResult()) != null);
        return r[0];
    }

    /** The person types into a field, which takes longer than the forms' 300 ms double-tap guards. */
    public void type(String idName, String text) throws InterruptedException {
        SdkHost.type(idName, text);
        Thread.sleep(350);
    }

    /** XxAPI.pay as the game bridge calls it, a while after any earlier call (the SDK guards 1 s). */
    public void pay(int price) throws InterruptedException {
        Thread.sleep(1100); // nothing is answered meanwhile: the main looper waits
        XxAPI.getInstance().pay(host.activity, order(price));
    }

    /** Taps, then waits for the toast the tap ends in (after the server's answer, if any). */
    public void tapForToast(String idName, String toast) {
        int before = ShadowToast.shownToastCount();
        tap(idName);
        until("toast " + toast, () -> ShadowToast.shownToastCount() > before && ShadowToast.showedToast(toast));
    }

    public void menu(String entry) {
        SdkHost.menu(entry);
    }

    /** HTTP calls on their way or their answers not yet handled. */
    public boolean busy() {
        return OkHttpManger.okHttpClient.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Lets the clock run on (timers, delayed posts), then idles. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The pages of the dialog shown under this tag lose their views and get new ones, the pages staying (detach, attach). */
    public void rebuildPages(String dialogTag) {
        FragmentManager pages = ((DialogFragment) host.fragment(dialogTag)).getChildFragmentManager();
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
    }

    public View find(String idName) {
        return SdkHost.find(idName);
    }

    public View view(String idName) {
        return SdkHost.view(idName);
    }

    public void tap(String idName) {
        SdkHost.click(idName);
    }
}
