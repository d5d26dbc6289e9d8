/*
 * Robolectric tests that drive the SDK's HTTP helpers, saved-account store and init and login
 * dialogs against the server SdkHost sets up, and check what can be observed: which Callback
 * branch a reply takes, which form fields a request carries, which saved entries remain, and which
 * toasts, dialogs or reports appear. Each test builds its own SdkHost before it touches SDK
 * statics such as XxBaseInfo.gContext, so the order inside a test matters: the host first, then
 * any static it needs, then the requests. Replies records the branches, and answered holds the
 * test on SdkHost.until until at least one branch has fired.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.GetBuilder;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The rules the SDK jobs rest on: reply dispatch, request signing, saved accounts, gates, form checks. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /** Records which of Callback's branches a reply took. */
    static class Replies<T extends BaseData> extends Callback<T> {
        /**
         * A concurrent list lets answered read the calls while a callback appends to them,
         * whatever thread that callback runs on.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        /**
         * The type goes up to Callback; these tests pass ConfigBean, BaseData and Order.
         */
        Replies(Class<T> type) {
            super(type);
        }

        @Override
        public void onNext(T obj) {
            calls.add("next");
        }

        @Override
        public void onError(int code, String msg) {
            // The code and message are kept in the label so a test can compare the whole string,
            // e.g. "error -10086 " followed by the message.
            calls.add("error " + code + " " + msg);
        }

        @Override
        public void onErrorBySm(T obj) {
            calls.add("sm");
        }
    }

    /**
     * Returns as soon as one branch has fired; the caller then checks the list as it stands at
     * that moment.
     */
    private static <T extends BaseData> Replies<T> answered(Replies<T> replies) {
        SdkHost.until(() -> !replies.calls.isEmpty(), "reply");
        return replies;
    }

    /** ret 1 → onNext; error -7 → onError and a silent re-login; ret 100002 → onErrorBySm only; not JSON → onError(-10086). */
    @Test
    public void replyDispatch() throws Exception {
        SdkHost host = new SdkHost();
        // Set by hand because this test never runs init, which is what sets the SDK's context
        // otherwise.
        XxBaseInfo.gContext = host.activity;
        Replies<ConfigBean> ok = new Replies<>(ConfigBean.class);
        XxHttpUtils.getInstance().postBASE_URL().addDo("update").build().execute(ok);
        assertEquals(List.of("next"), answered(ok).calls);

        // The account exists on the server and its name and password are saved in preferences, so
        // the re-login after the expired session below has credentials to use.
        host.account("player01", "secret01");
        XxUtils.setSharePreferences(host.app, "xinxin_account", "player01");
        XxUtils.setSharePreferences(host.app, "xinxin_password", "secret01");
        Replies<BaseData> expired = new Replies<>(BaseData.class);
        // "stale" is not a session the server issued, so this request gets the expired-session
        // answer.
        XxHttpUtils.getInstance().postBASE_URL().addDo("couponList").addParams("phpsessid", "stale").build().execute(expired);
        // Only the prefix is compared, so the message after the code is not pinned.
        assertTrue(answered(expired).calls.get(0).startsWith("error 0"));
        SdkHost.toast("已重新登录链接");
        // The session object now belongs to player01, which shows that the silent re-login
        // finished.
        assertEquals("player01", XxBaseInfo.gSessionObj.getUname());

        // The reply to creating an account is JSON carrying sessionid and uid, both used by the
        // order request below.
        JSONObject minor = new JSONObject(host.account("player02", "secret02")); // not verified: no pay (anti-addiction)
        Replies<Order> sm = new Replies<>(Order.class);
        XxHttpUtils.getInstance().postURL_ORDER_URL().addParams("op", "get_oi").addParams("phpsessid", minor.getString("sessionid"))
                .addParams("uri", minor.getString("uid")).addParams("oiM", "6").build().execute(sm);
        // The whole list is compared, so onErrorBySm must fire without onNext or onError.
        assertEquals(List.of("sm"), answered(sm).calls);

        Replies<BaseData> page = new Replies<>(BaseData.class);
        // The image host serves an HTML page, so the reply cannot be read as JSON and the message
        // ends with the do value, "news".
        XxHttpUtils.getInstance().post().url("https://image." + BaseService.getInstance().DOMAIN + "/html/user_agreement.html")
                .addDo("news").build().execute(page);
        assertEquals(List.of("error -10086 请求失败:news"), answered(page).calls);
    }

    /** Every request is signed MD5(app key + time); the login/pay type request MD5(app id + time + channel). */
    @Test
    public void requestSigning() throws Exception {
        SdkHost host = new SdkHost();
        List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
        // Replaces the shared client with one that has a recording interceptor, so every request
        // the SDK sends after this point is logged. Each body is split on '&' and each pair at its
        // first '='; values stay percent-encoded, and the URL path is stored under the extra key
        // "path".
        OkHttpManger.okHttpClient = OkHttpManger.okHttpClient.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.readUtf8().split("&")) {
                form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            form.put("path", chain.request().url().encodedPath());
            sent.add(form);
            return chain.proceed(chain.request());
        }).build();
        // Waiting for the agreement button gives init time to send the update request that is
        // checked next.
        host.init().view("xinxin_agreement_tv_agree");
        // App key, game id and channel come from the manifest meta-data, the same values the SDK
        // signs with.
        Bundle meta = host.app.getPackageManager().getApplicationInfo(host.app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Map<String, String> update = sent.stream().filter(f -> "update".equals(f.get("do"))).findFirst().get();
        // The two strings are joined with no separator before hashing: key plus time, e.g. key "k"
        // and time "100" give MD5("k100").
        assertEquals(StandInServer.md5(meta.get("XINXIN_APP_KEY") + update.get("time")), update.get("sign"));

        Replies<BaseData> type = new Replies<>(BaseData.class);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login").build().execute(type);
        answered(type);
        // The request to the login and pay type URL is the one whose path ends in lyZt.php.
        Map<String, String> login = sent.stream().filter(f -> f.get("path").endsWith("lyZt.php")).findFirst().get();
        assertEquals(StandInServer.md5(meta.get("XINXIN_GAME_ID") + login.get("time") + meta.get("XINXIN_CHANNELID")), login.get("sign"));

        XxBaseInfo.gAppId = ""; // no app id set: the one sent and the one signed come from the meta-data
        Replies<BaseData> unset = new Replies<>(BaseData.class);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login").build().execute(unset);
        answered(unset);
        // Reduce keeps the last match, so this is the request just sent with the app id emptied,
        // not the earlier one.
        login = sent.stream().filter(f -> f.get("path").endsWith("lyZt.php")).reduce((first, last) -> last).get();
        assertEquals(String.valueOf(meta.get("XINXIN_GAME_ID")), login.get("appid"));
        assertEquals(StandInServer.md5(meta.get("XINXIN_GAME_ID") + login.get("time") + meta.get("XINXIN_CHANNELID")), login.get("sign"));
    }

    /** A GET request goes out with its form in the query, also before init has set the SDK's context. */
    @Test
    public void getRequest() throws Exception {
        // No context is set and init is not run, so the GET path must work without either.
        new SdkHost();
        Replies<ConfigBean> ok = new Replies<>(ConfigBean.class);
        new GetBuilder().url(BaseService.getInstance().BASE_ACCOUNT_URL()).addDo("update").build().execute(ok);
        assertEquals(List.of("next"), answered(ok).calls);
    }

    /** Saved accounts, in the app's own files: one entry per account, newest last, no password unless remembered, deleting the last one forgets it. */
    @Test
    public void savedAccountList() throws Exception {
        SdkHost host = new SdkHost();
        XxBaseInfo.gContext = host.activity;
        // player01 is saved twice, with player02 in between; the second save takes the place of
        // the first, which leaves two entries with player02 first.
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player02", "secret02", false);
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        List<LoginInfo> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(2, saved.size());
        assertEquals("player02", saved.get(0).getU());
        // player02 was saved with remember off, so no password is kept.
        assertEquals("", saved.get(0).getP());
        assertEquals("player01", saved.get(1).getU());
        // The last entry, player01, is picked, and its remembered password comes back.
        assertEquals("secret01", LoginInfoUtils.getLastLoginInfo(host.app, saved).getP());
        // in the app's own data, where other apps can't read it (each test has its own, so only the folder name is compared)
        assertTrue(LoginInfoUtils.mFileFile.getPath().contains(File.separator + host.app.getDataDir().getName() + File.separator));

        LoginInfoUtils.delAccountFormSDCard("player01");
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("player01"));
        // With player01 gone, player02 is the only entry and so the last one.
        assertEquals("player02", LoginInfoUtils.getLastLoginInfo(host.app, LoginInfoUtils.getLoginInfoFormSDCard()).getU());
    }

    /** Until the agreement is accepted, init does not report and login opens nothing. */
    @Test
    public void agreementGate() throws Exception {
        SdkHost host = new SdkHost().init();
        // Waits for the agreement to show but never taps it.
        host.view("xinxin_agreement_tv_agree");
        XxAPI.getInstance().login(host.activity);
        // Runs everything posted to the main looper, so anything login would open would exist by
        // now.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.inits.isEmpty());
        assertFalse(ShadowToast.showedToast("正在拉起登录..."));
        assertNull(host.activity.getFragmentManager().findFragmentByTag("logindialog"));
    }

    /** Without the phone and storage permissions init stops at the "missing permission" dialog. */
    @Test
    public void permissionGate() throws Exception {
        SdkHost host = new SdkHost();
        // Only the phone-state permission is denied; missing that one permission is enough to stop
        // init.
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        host.init();
        assertEquals("缺少权限", host.text("xinxin_tv_dialog_title"));
        assertTrue(host.inits.isEmpty());
        // No config was fetched, so init did not get past the permission check.
        assertNull(XxConnectSDK.getInstance().configBean);
    }

    /** Each login form refuses a harmless mistake: register without agreeing, phone login before a code, wrong password, no account to recover. */
    @Test
    public void formChecks() throws Exception {
        SdkHost host = new SdkHost();
        host.account("player01", "secret01");
        host.initAgreed();
        // The login dialog fills in a generated account name after a server reply, so the test
        // waits for it.
        SdkHost.until(() -> !host.text("xinxin_account_login_account").isEmpty(), "generated account");
        String generated = host.text("xinxin_account_login_account");
        ((CheckBox) host.view("xinxin_cb_register_agreement")).setChecked(false);
        host.click("xinxin_account_login_reg");
        SdkHost.toast("请先同意协议");
        // No account was made for the generated name, so the refused register never reached the
        // server.
        assertFalse(host.server.hasAccount(generated));

        host.click("xinxin_phone_login");
        // Tapping phone login before any code was requested.
        host.click("xinxin_btn_login_phonenum");
        SdkHost.toast("请先获取验证码");

        host.click("xinxin_account_alreadyhave");
        host.type("xinxin_account_login_account", "player01");
        host.type("xinxin_account_login_password", "wrong01");
        host.click("xinxin_btn_login_account");
        SdkHost.toast("密码错误");
        // The game was never told of a login.
        assertTrue(host.logins.isEmpty());

        host.click("xinxin_login_forget_password");
        // The expected toast is read from the account field's hint, with the field left empty, so
        // the check follows whatever hint the layout has.
        String hint = ((TextView) host.view("xinxin_et_account")).getHint().toString();
        host.click("xinxin_btn_get_code");
        SdkHost.toast(hint);
    }
}
