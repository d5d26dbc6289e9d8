/*
 * Runs the SDK's init, login, register, password-reset and logout flows end to end on Robolectric,
 * driving the UI the way a player would. Each test builds a fresh SdkHost, which clears the SDK's
 * static state, starts the StandIns server and records every callback result in lists. The helpers
 * find views by resource id name and idle the main looper until they show. Server-side setup, such
 * as creating accounts, saving login history or changing settings, has to happen before init or
 * initAgreed, because the login dialog reads that state when it opens.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The SDK's init, login and register jobs through XxAPI as the game bridge calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /** initSDK → settings from the server → agreement → agree → onInitResult(1). */
    @Test
    public void initReportsOnceAgreed() throws Exception {
        // Waiting for the agree button first proves the agreement dialog is up before anything is
        // reported, so the empty inits list on the next line means init waits for consent.
        SdkHost host = new SdkHost().init();
        host.view("xinxin_agreement_tv_agree");
        assertTrue(host.inits.isEmpty());
        host.click("xinxin_agreement_tv_agree");
        SdkHost.until(() -> !host.inits.isEmpty(), "init result");
        assertEquals(Integer.valueOf(1), host.inits.get(0));
        // Agreeing is remembered under INSTALL_TREATY, so the agreement can be skipped on a later
        // start.
        assertEquals("install", SPUtils.get(host.app, "INSTALL_TREATY", ""));
    }

    /** The server's notice pop-up (news show 1) shows its page before the login dialog; its × closes it. */
    @Test
    public void noticePopUp() throws Exception {
        SdkHost host = new SdkHost();
        // Set before init, so the settings reply that init fetches already asks for the notice.
        host.server.popImage = 1;
        String page = host.server.base + "/notice.html";
        // The notice fragment is tagged with its page URL, so the same string both finds the
        // fragment and checks what its WebView loaded.
        NoticeBeforeLoginDialog notice = (NoticeBeforeLoginDialog) host.init().fragment(page);
        assertEquals(page, shadowOf(notice.xinxin_wv_notice).getLastLoadedUrl());
        // While the notice shows, the login dialog is not open yet.
        assertNull(SdkHost.find("xinxin_account_login"));
        SdkHost.click("xinxin_iv_close_dia");
        assertNull(host.activity.getFragmentManager().findFragmentByTag(page));
        // The agreement comes only after the notice closes, and the login view opens after
        // agreeing.
        host.click("xinxin_agreement_tv_agree");
        host.view("xinxin_account_login");
    }

    /** Login dialog → account and password → do=login → float ball, onLoginResult(user), anti-addiction notice. */
    @Test
    public void accountLogin() throws Exception {
        SdkHost host = new SdkHost();
        // The account must exist on the server before init, because the login dialog opens as soon
        // as init reports.
        host.account("player01", "secret01");
        host.initAgreed();
        host.click("xinxin_account_login"); // "have an account" on the quick-register view
        host.type("xinxin_account_login_account", "player01");
        host.type("xinxin_account_login_password", "secret01");
        host.click("xinxin_btn_login_account");
        // loggedIn waits for onLoginResult and returns the newest user, which must be the same
        // object the SDK holds.
        XxUser user = host.loggedIn();
        assertEquals("player01", user.getUsername());
        assertNotNull(user.getToken());
        assertEquals(user, XXSDK.getInstance().getUser());
        SdkHost.until(() -> FloatView.getInstance().isShowing(), "float ball");
        // not verified yet: the anti-addiction notice follows the login
        assertEquals("根据国家规定，游戏用户需要进行实名认证", host.text("xinxin_tv_dialog_content"));
    }

    /** Saved accounts listed under ▼; a row picked fills the form, its × deletes the saved account. */
    @Test
    public void accountHistory() throws Exception {
        SdkHost host = new SdkHost();
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player02", "secret02", true);
        // With auto-login off, the saved accounts fill the login dialog instead of starting the
        // logging-in dialog. The last account added, player02, is the one prefilled.
        SPUtils.put(host.app, "isautologin", false);
        host.initAgreed();
        assertEquals("player02", host.text("xinxin_account_login_account"));
        host.click("xinxin_account_login_more");
        // The ▼ list is shown in a popup window, so its ListView is taken from the latest popup
        // rather than from the window views.
        ListView list = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        // row builds the row's view anew from the adapter, so clicking its text runs the listener
        // the adapter sets and fills the form.
        SdkHost.withText(SdkHost.row(list, "player01"), "player01").performClick();
        assertEquals("player01", host.text("xinxin_account_login_account"));
        assertEquals("secret01", host.text("xinxin_account_login_password"));
        View other = SdkHost.row(list, "player02");
        // Deleting player02 must leave only player01 in the saved history on storage.
        deleteButton(other).performClick();
        List<LoginInfo> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(1, saved.size());
        assertEquals("player01", saved.get(0).getU());
    }

    /**
     * Depth-first, checking the view before its children; the first visible ImageView with a click
     * listener is taken as the row's ×, and null is returned if the row has none.
     */
    private static View deleteButton(View v) {
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = deleteButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Phone number → code sent → do=check_login_phone_code → logged in as that phone's account. */
    @Test
    public void phoneLogin() throws Exception {
        SdkHost host = new SdkHost().initAgreed();
        host.click("xinxin_phone_login");
        host.type("xinxin_phonenum_input", "13800000001");
        host.click("xinxin_btn_getverificationcode");
        // Waiting for the success toast makes sure the server has issued the code before lastCode
        // reads it.
        SdkHost.toast("发送验证码成功");
        host.type("xinxin_verificationcode_input", host.server.lastCode("13800000001"));
        host.click("xinxin_btn_login_phonenum");
        // A phone login reports the phone number as the username.
        assertEquals("13800000001", host.loggedIn().getUsername());
    }

    /** Generated account → do=reg → logged in, credentials shown, then saved as a picture. */
    @Test
    public void quickRegister() throws Exception {
        SdkHost host = new SdkHost().initAgreed();
        // The quick-register view fills in a generated account name asynchronously, so the test
        // waits for it before reading it.
        SdkHost.until(() -> !host.text("xinxin_account_login_account").isEmpty(), "generated account");
        String uname = host.text("xinxin_account_login_account");
        host.click("xinxin_account_login_reg");
        assertEquals(uname, host.loggedIn().getUsername());
        assertTrue(host.server.hasAccount(uname));
        assertEquals(uname, host.text("xinxin_account_hint"));
        // Moves the looper clock 5 s ahead so the delayed work runs: saving the credentials as one
        // picture and closing the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xinxin");
        assertTrue(pictures.list() != null && pictures.list().length == 1);
        assertNull(host.find("xinxin_account_hint"));
    }

    /** A saved account with auto-login on → "logging in" dialog → logged in without a tap. */
    @Test
    public void autoLogin() throws Exception {
        SdkHost host = new SdkHost();
        // Needs both the server account and a saved entry. The saved entry starts the auto-login,
        // and the server account lets it succeed.
        host.account("player01", "secret01");
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        host.initAgreed();
        // The logging-in dialog names the saved account before the login result arrives.
        assertEquals("亲爱的player01，登录中", host.text("xinxin_tv_loading_text"));
        assertEquals("player01", host.loggedIn().getUsername());
    }

    /** "Switch account" on the logging-in dialog stops the auto-login and opens the login dialog instead. */
    @Test
    public void autoLoginSwitchAccount() throws Exception {
        SdkHost host = new SdkHost();
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        host.initAgreed();
        // Tapping switch account must cancel the pending auto-login. The loading dialog closes,
        // and the login form opens prefilled with the saved account.
        host.click("xinxin_btn_swi_account");
        assertEquals("player01", host.text("xinxin_account_login_account"));
        assertNull(host.find("xinxin_tv_loading_text"));
    }

    /** Forgot password → code to the bound phone → new password, typed twice → login with it. */
    @Test
    public void forgotPassword() throws Exception {
        SdkHost host = new SdkHost();
        // The registration reply carries a session id, used to bind a phone directly on the server
        // before the SDK starts.
        String session = new JSONObject(host.account("player01", "secret01")).getString("sessionid");
        StandIns.post("/mpsw/index.php", "do=bind_phone_code&phpsessid=" + session + "&phone=13800000002");
        StandIns.post("/mpsw/index.php", "do=bind_phone&phpsessid=" + session + "&code=" + host.server.lastCode("13800000002"));
        host.initAgreed();
        host.click("xinxin_account_login");
        host.click("xinxin_login_forget_password");
        host.type("xinxin_et_account", "player01");
        host.type("xinxin_account_phone", "13800000002");
        host.click("xinxin_btn_get_code");
        SdkHost.toast("验证码已发送");
        host.type("xinxin_et_input_code", host.server.lastCode("13800000002"));
        host.click("xinxin_btn_next");
        host.type("xinxin_input_newpsd", "newpass01");
        // A mismatching second entry must be refused with a toast and no reset, and the retry
        // below then succeeds.
        host.type("xinxin_input_newpsd_again", "newpass02");
        host.click("xinxin_btn_set_psd");
        SdkHost.toast("您两次输入的密码不一致!");
        host.type("xinxin_input_newpsd_again", "newpass01");
        host.click("xinxin_btn_set_psd");
        SdkHost.toast("密码重置成功");
        // Checks on the server that the new password now logs in.
        assertTrue(StandIns.post("/mpsw/index.php", "do=login&uname=player01&pwd=newpass01").contains("\"ret\":1"));
    }

    /** XxAPI.logout → onLogoutResult(8), user cleared, float ball gone, auto-login off. */
    @Test
    public void logout() throws Exception {
        SdkHost host = new SdkHost();
        host.account("player01", "secret01");
        LoginInfoUtils.addLoginInfoToSDCard(host.app, "player01", "secret01", true);
        // Logs in through auto-login, so the saved entry exists for logout to turn auto-login off.
        host.initAgreed().loggedIn();
        // Waits for the float ball so the later wait shows that logout removed it, rather than
        // that it never appeared.
        SdkHost.until(() -> FloatView.getInstance().isShowing(), "float ball");
        XxAPI.getInstance().logout(host.activity);
        SdkHost.until(() -> !host.logouts.isEmpty(), "logout result");
        assertEquals(Integer.valueOf(8), host.logouts.get(0));
        assertNull(XXSDK.getInstance().getUser());
        SdkHost.until(() -> !FloatView.getInstance().isShowing(), "float ball gone");
        // The default of true makes a missing key fail the check, so the flag must have been
        // written as false.
        assertFalse((Boolean) SPUtils.get(host.app, "isautologin", true));
    }
}
