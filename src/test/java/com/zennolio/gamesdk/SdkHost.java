package com.zennolio.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.floatView.FloatViewOntouch;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandIns;

/**
 * The game's side of the SDK jobs: a game activity, the SDK's singletons as a fresh start leaves
 * them, the stand-in server, and a callback that does what XxSdkBridgeImpl does (login once init
 * reports back) and records every result. Plus the person's taps on the SDK's dialogs.
 */
final class SdkHost implements XxSDKCallBack {

    final Application app = RuntimeEnvironment.getApplication();
    final StandInServer server;
    final Activity activity;
    final List<Integer> inits = new CopyOnWriteArrayList<>(), logouts = new CopyOnWriteArrayList<>(), pays = new CopyOnWriteArrayList<>();
    final List<Boolean> exits = new CopyOnWriteArrayList<>();
    final List<XxUser> logins = new CopyOnWriteArrayList<>();

    SdkHost() throws Exception {
        this(null);
    }

    /** Starts with this skin in the manifest's meta-data XINXIN_LOGO (null: none, the base dialogs). */
    SdkHost(String skin) throws Exception {
        server = StandIns.start();
        if (skin != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("XINXIN_LOGO", skin);
        }
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric keeps static fields between tests: the SDK's singletons start again as at app
     * start, and an earlier test's float balls, loading dialog and subscribed dialogs go.
     */
    private void reset() throws ReflectiveOperationException {
        FloatView.getInstance().onDestroyFloatView();
        ActivityFloatView.getInstance().onDestroyFloatView();
        XxLoadingDialog.cancelDialogForLoading();
        XxConnectSDK.mInstance = null;
        XxConnectSDK.mSDKCallBack = null;
        LoginControl.mLoginControl = null;
        FloatView.mInstance = null;
        FloatViewOntouch.instance = null;
        ActivityFloatView.mInstance = null;
        ControlCenter.instance = null;
        DataUtil.mInstance = null;
        DialogManager.defaultInstance = null;
        VersionUpdateManager.defaultInstance = null;
        DataUtil.initBean = null;
        DataUtil.dataBean = null;
        XXSDK.instance = null;
        XXSDK.getInstance().onAppCreate(app);
        XxBaseInfo.gContext = null;
        XxBaseInfo.gSessionObj = null;
        XxBaseInfo.gChannelId = null;
        XxBaseInfo.gXinxinLogo = "xinxin";
        Constants.XXPAYDIALOGSHOWING = false;
        Constants.ISPAYCALLBACK = false;
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(XxAPI.class, "mInstance", null);
        setStatic(SoulPermission.class, "instance", null);
        SoulPermission.init(app);
        later();
        LoginInfoUtils.mFileFile.delete();
    }

    /** The person's next tap comes a while after the last one (the SDK drops taps within 0.3–1 s). */
    static void later() throws ReflectiveOperationException {
        setStatic(IsFastClickUtils.class, "lastClickTime", 0L);
        setStatic(IsFastClickUtils.class, "lastDoubleClickTime", 0L);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** As XxSdkBridgeImpl.initAndLogin: orientation, initSDK, and login when init reports. */
    SdkHost init() {
        XxAPI.getInstance().setScreenOrientation(0);
        XxAPI.getInstance().initSDK(activity, null, this);
        return this;
    }

    /** init, then the person agrees to the agreement; the bridge's login opens the login screen. */
    SdkHost initAgreed() {
        init();
        click("xinxin_agreement_tv_agree");
        until(() -> !inits.isEmpty(), "init result");
        return this;
    }

    @Override
    public void onInitResult(int code) {
        inits.add(code);
        XxAPI.getInstance().login(activity);
    }

    @Override
    public void onLoginResult(XxUser user) {
        logins.add(user);
    }

    @Override
    public void onLogoutResult(int code) {
        logouts.add(code);
    }

    @Override
    public void onPayResult(int code) {
        pays.add(code);
    }

    @Override
    public void onExitResult(boolean exit) {
        exits.add(exit);
    }

    @Override
    public void onExtension(ExtensionBean bean) {
    }

    /** Idles the main looper (HTTP replies, timers) until the condition holds; fails after 20 s. */
    static void until(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view with this id in the topmost window (dialog, popup, screen) that has one; null if none shows. */
    static View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    static View view(String idName) {
        until(() -> find(idName) != null, idName);
        return find(idName);
    }

    static void click(String idName) {
        assertTrue(idName, view(idName).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The dialog fragment shown under this tag, once it shows. */
    Fragment fragment(String tag) {
        until(() -> activity.getFragmentManager().findFragmentByTag(tag) != null, "fragment " + tag);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The person taps the float ball once it shows. */
    static void ball() {
        until(() -> FloatView.getInstance().isShowing(), "float ball");
        assertTrue(FloatView.getInstance().mFloatView.performClick());
    }

    /** The float ball, then this entry of its menu (e.g. xinxin_rbtn_float_account). */
    static void menu(String entry) {
        ball();
        click(entry);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        until(() -> ShadowToast.showedToast(text), "toast " + text);
    }

    /** Makes an account on the stand-in, as one made earlier. */
    String account(String uname, String pwd) throws Exception {
        String reply = StandIns.post("/mpsw/index.php", "do=reg&uname=" + uname + "&pwd=" + pwd);
        assertTrue(reply, reply.contains("\"ret\":1"));
        return reply;
    }

    /** The shown or newest popup's row, of a list the SDK built, that shows this text. */
    static View row(android.widget.ListView list, String text) {
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Real-names the logged-in account on the stand-in (an adult), as done earlier in the account centre. */
    void realName() throws Exception {
        String reply = StandIns.post("/mpsw/index.php", "do=setFcm&truename=张三&idcard=" + ADULT_ID
                + "&phpsessid=" + XXSDK.getInstance().getUser().getToken());
        assertTrue(reply, reply.contains("\"ret\":1"));
    }

    /** A resident id that passes the check digit, born 1990. */
    static final String ADULT_ID = "110105199001010010";

    XxUser loggedIn() {
        until(() -> !logins.isEmpty(), "login result");
        return logins.get(logins.size() - 1);
    }

    /** init, then the account login on the base login dialog. */
    XxUser login(String uname, String pwd) throws Exception {
        account(uname, pwd);
        initAgreed();
        return logIn(uname, pwd);
    }

    /** On the login dialog the bridge's login opened: "have an account", then the account and its password. */
    XxUser logIn(String uname, String pwd) {
        click("xinxin_account_login");
        type("xinxin_account_login_account", uname);
        type("xinxin_account_login_password", pwd);
        click("xinxin_btn_login_account");
        return loggedIn();
    }
}
