package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK jobs S1–S8 through XxAPI as the game bridge calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /** S1: initSDK → settings from the server → agreement → agree → onInitResult(1). */
    @Test
    public void initReportsOnceAgreed() throws Exception {
        SdkHost host = new SdkHost().init();
        host.view("xinxin_agreement_tv_agree");
        assertTrue(host.inits.isEmpty());
        host.click("xinxin_agreement_tv_agree");
        SdkHost.until(() -> !host.inits.isEmpty(), "init result");
        assertEquals(Integer.valueOf(1), host.inits.get(0));
        assertEquals("install", SPUtils.get(host.app, "INSTALL_TREATY", ""));
    }

    /** S2: login dialog → account and password → do=login → float ball and onLoginResult(user). */
    @Test
    public void accountLogin() throws Exception {
        SdkHost host = new SdkHost();
        host.account("player01", "secret01");
        host.initAgreed();
        host.click("xinxin_account_login"); // "have an account" on the quick-register view
        host.type("xinxin_account_login_account", "player01");
        host.type("xinxin_account_login_password", "secret01");
        host.click("xinxin_btn_login_account");
        XxUser user = host.loggedIn();
        assertEquals("player01", user.getUsername());
        assertNotNull(user.getToken());
        assertEquals(user, XXSDK.getInstance().getUser());
        SdkHost.until(() -> FloatView.getInstance().isShowing(), "float ball");
    }
}
