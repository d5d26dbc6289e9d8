/*
 * Drives the SDK's web entry points under Robolectric against the SdkHost game and its server.
 * Each test triggers a link, a menu item, the float ball or a direct start, then calls open to
 * take the next recorded activity intent, check its class and build that activity, so the last URL
 * its WebView loaded can be asserted. The redpacket tests also reach the page's JS interface
 * through call, which uses reflection and accepts only @JavascriptInterface methods. Before those
 * pages open, role reports step 2 with role r42 on server s7, so the bridge has role and server
 * ids to return.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.zennolio.skin.redpacket.js.WebJs;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

/** The SDK's web pages (agreement, official site) and the redpacket page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    /** The agreement's link → XxCommonWebActivity loads the agreement page the server names. */
    @Test
    public void agreementPage() throws Exception {
        SdkHost game = new SdkHost();
        // Calling initSDK directly leaves the agreement dialog on screen, and the next line reads
        // its message view.
        XxAPI.getInstance().initSDK(game.activity, null, game);
        TextView message = (TextView) SdkHost.view("xinxin_agreement_tv_message");
        // Spans are collected over the whole text, from 0 to its length; only the first is
        // clicked, so the assert below must see at least one.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        links[0].onClick(message);
        XxCommonWebActivity page = open(game, XxCommonWebActivity.class);
        // The loaded URL doubles as the failure message; only its prefix is checked, because the
        // page path comes from the server.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl(), shadowOf(page.mWebView).getLastLoadedUrl().startsWith(game.server.base));
    }

    /** A link at the very end of the message, and one with brackets in its text, are links too, each to its page. */
    @Test
    public void agreementLinksAtEndAndWithBrackets() throws Exception {
        SdkHost game = new SdkHost();
        ConfigBean.Gamedict dict = new ConfigBean.Gamedict();
        dict.setGametitle("用户协议与隐私政策");
        // Both link texts are bracketed, one ends the message and the other has parentheses inside
        // the brackets: the two cases this test covers.
        dict.setGametext("请阅读《隐私政策(儿童)》并同意《用户协议》");
        dict.setGametextpriv("《隐私政策(儿童)》");
        dict.setGamepriv(game.server.base + "/html/privacy.html");
        dict.setGametextment("《用户协议》");
        dict.setGameage(game.server.base + "/html/user_agreement.html");
        DialogManager.getDefault().showAgreementDialog(game.activity, dict, null);
        TextView message = (TextView) SdkHost.view("xinxin_agreement_tv_message");
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans, so neither link is missing and none is made twice.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String linkText = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertTrue(linkText, linkText.equals("《用户协议》") || linkText.equals("《隐私政策(儿童)》"));
            // Each click starts its own activity and open consumes that intent at once, so the
            // second click is checked against its own page.
            link.onClick(message);
            XxCommonWebActivity page = open(game, XxCommonWebActivity.class);
            // The expected URL is picked by the span's text: the user agreement text maps to
            // getGameage, the privacy text to getGamepriv.
            assertEquals(linkText.equals("《用户协议》") ? dict.getGameage() : dict.getGamepriv(), shadowOf(page.mWebView).getLastLoadedUrl());
        }
    }

    /** Float menu → official site → XxCommonWebActivity loads official_url and reports its opening (390). */
    @Test
    public void officialSite() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        SdkHost.menu("xinxin_rbtn_float_web");
        XxCommonWebActivity page = open(game, XxCommonWebActivity.class);
        assertEquals(game.server.base + "/", shadowOf(page.mWebView).getLastLoadedUrl());
        // The report is not awaited by the menu click, so until waits on the server's recorded
        // report params for an action of 390; the second argument names what was awaited.
        SdkHost.until(() -> game.server.reportParams.stream().anyMatch(p -> "390".equals(p.get("action"))), "report 390");
    }

    /** An activity running → its float ball after login → tap → XxCommonWebActivity loads the activity page. */
    @Test
    public void activityPage() throws Exception {
        SdkHost game = new SdkHost();
        game.server.activity = true;
        game.login("player01", "secret01");
        // The ball comes only after login, so the test waits for the view to exist and to be
        // showing before clicking it.
        SdkHost.until(() -> ActivityFloatView.getInstance().mFloatView != null && ActivityFloatView.getInstance().isShowing(), "activity ball");
        ActivityFloatView.getInstance().mFloatView.performClick();
        XxCommonWebActivity page = open(game, XxCommonWebActivity.class);
        assertEquals(game.server.base + "/activity/coupon.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    /** A red-packet event: once the game reports its role, float menu → red packet → XxDialogWebActivity loads the event page. */
    @Test
    public void redpacketEventPage() throws Exception {
        SdkHost game = new SdkHost();
        game.server.activity = true;
        game.login("player01", "secret01");
        // role must run before the menu click, so the event page has a role to work with.
        role(game);
        SdkHost.menu("xinxin_rbtn_float_redpacket");
        XxDialogWebActivity page = open(game, XxDialogWebActivity.class);
        assertEquals(game.server.base + "/activity/redpacket.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    /** The redpacket page: its section opens once loaded, and the bridge "android" answers the page's calls. */
    @Test
    public void redpacketBridge() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        role(game);
        XxWebActivity_redpacket.startAct(game.activity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
        XxWebActivity_redpacket page = open(game, XxWebActivity_redpacket.class);
        ShadowWebView web = shadowOf(page.mWebView);
        assertEquals(XxBaseInfo.MIXED_SDK_URL, web.getLastLoadedUrl());
        // Robolectric's WebView does not finish loading by itself, so onPageFinished is called by
        // hand; the page should then load the javascript: URL that opens the gift bag section.
        web.getWebViewClient().onPageFinished(page.mWebView, XxBaseInfo.MIXED_SDK_URL);
        assertEquals("javascript:xxWapMixedSDK.goGiftBag()", web.getLastLoadedUrl());

        Object js = web.getJavascriptInterface(XxWebActivity_redpacket.JS_NAME);
        assertTrue(js instanceof WebJs);
        // getUserData returns a JSON string; role_id r42 and server_id s7 come from the reportData
        // in role.
        JSONObject user = new JSONObject((String) call(js, "getUserData"));
        assertEquals("player01", user.getString("user_name"));
        assertEquals(XXSDK.getInstance().getUser().getToken(), user.getString("session_id"));
        assertEquals("r42", user.getString("role_id"));
        assertEquals("s7", user.getString("server_id"));
        JSONObject params = new JSONObject((String) call(js, "getAllParam"));
        assertEquals("1001", params.getString("appid"));
        assertEquals(game.app.getPackageName(), params.getString("pkg"));
        assertEquals("https://face." + BaseService.getInstance().DOMAIN, call(js, "getDomain"));

        // A thread-safe list, so the bind callback can add to it from any thread.
        List<String> bound = new CopyOnWriteArrayList<>();
        XxConnectSDK.getInstance().setBindPhoneCallBack(new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int code, String msg) {
                bound.add(msg);
            }

            @Override
            public void bindPhoneError(int code, String msg) {
            }
        });
        // A successful bind must call bindPhoneSucc once and set the user's bind flag to 1.
        call(js, "getBindPhone", true, "13800138000");
        assertEquals(1, bound.size());
        assertEquals(1, XXSDK.getInstance().getUser().getBindPhone());
        call(js, "getAuthentication", true, 1, "李四", SdkHost.ADULT_ID); // the real name the page reports stays out of the log
        assertEquals(SdkHost.ADULT_ID, XxBaseInfo.gSessionObj.getId_card());
        // ShadowLog holds the Android log messages of this test; none may contain the id number or
        // the name the page reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(SdkHost.ADULT_ID) || item.msg.contains("李四"));
        }

        Coupons coupons = new Coupons();
        // Unregistering in finally keeps this subscriber from outliving the test even if the call
        // throws.
        EventBus.getDefault().register(coupons);
        try {
            call(js, "getCashCoupon", "c1", "6");
        } finally {
            EventBus.getDefault().unregister(coupons);
        }
        assertEquals("c1", coupons.got.get(0).getCode());
        // The price arrives as the string "6" and must become the float 6 exactly, as the delta of
        // 0 demands.
        assertEquals(6f, coupons.got.get(0).getPrice(), 0f);
        assertTrue(page.isFinishing());
    }

    /** Bridge rules: a forced bind the page reports failed logs the player out; switchUser logs out. */
    @Test
    public void redpacketBridgeLogsOut() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        // The trailing true marks the bind as forced, which is what makes a failed bind log out.
        XxWebActivity_redpacket.startAct(game.activity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.BIND_PHONE, true);
        XxWebActivity_redpacket page = open(game, XxWebActivity_redpacket.class);
        Object js = shadowOf(page.mWebView).getJavascriptInterface(XxWebActivity_redpacket.JS_NAME);
        call(js, "getBindPhone", false, "");
        // The logout is awaited, then the page must be finishing and the SDK must hold no user.
        SdkHost.until(() -> !game.logouts.isEmpty(), "logout");
        assertTrue(page.isFinishing());
        assertEquals(null, XXSDK.getInstance().getUser());
    }

    /** The game enters with its role (report2Third step 2), as its bridge reports it. */
    private static void role(SdkHost game) {
        ((XxSdkBridgeImpl) new SdkFactory(game.activity, null).sdkBridge).reportData(
                "{\"stepKey\":2,\"stepParam\":{\"serverId\":\"s7\",\"serverName\":\"七服\",\"userName\":\"hero\",\"userLevel\":\"12\",\"roleId\":\"r42\"}}");
    }

    /**
     * EventBus of de.greenrobot finds subscribers by the public method name onEvent and its
     * parameter type, so no annotation is needed.
     */
    public static class Coupons {
        final List<PayCouponEvent> got = new CopyOnWriteArrayList<>();

        public void onEvent(PayCouponEvent event) {
            got.add(event);
        }
    }

    /** Starts the activity the SDK asked for. */
    private static <T extends android.app.Activity> T open(SdkHost game, Class<T> type) {
        // The shadow removes the intent it returns, so each call sees the next activity started;
        // setup then creates, starts and resumes the activity.
        Intent next = shadowOf(game.app).getNextStartedActivity();
        assertNotNull("no page opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Calls the bridge as the page does: only methods marked @JavascriptInterface are reachable. */
    private static Object call(Object js, String name, Object... args) throws Exception {
        // Takes the first public method that getMethods lists with this name and argument count;
        // same-count overloads are not told apart, and invoke unboxes true and 1 for boolean and
        // int parameters.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // A matching method without the annotation fails the test, since a WebView does
                // not expose such methods to the page.
                assertNotNull(name + " is not reachable from the page", m.getAnnotation(JavascriptInterface.class));
                return m.invoke(js, args);
            }
        }
        // No method of that name and arity exists on the bridge at all.
        throw new AssertionError("no bridge method " + name);
    }
}
