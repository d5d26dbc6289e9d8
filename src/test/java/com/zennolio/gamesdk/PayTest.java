package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.dialog.HbPayDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * XxAPI.pay as the game bridge calls it, the checks before the order, the order's
 * anti-addiction refusal, and the result codes. The stand-ins take no money: pay ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    /** Alipay installed, the SDK's channel pays on the web page: back from it, the order is unpaid. */
    @Test
    public void alipayPageEndsInFail() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer001", true);
        install("com.eg.android.AlipayGphone");
        p.pay(6);
        assertEquals("金额：6.0元", ((TextView) p.view("xinxin_tv_price")).getText().toString());
        p.tap("xinxin_ll_zfbpay");
        IntentForResult asked = p.startedForResult();
        assertEquals(XxWebReActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(XxWebReActivity.class, asked.intent).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        shadowOf(p.host.activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(11), p.host.pays);
        p.view("tv_ok"); // the "pay failed, contact service" tips
    }

    /** No pay app: WeChat pay shows a QR code and polls the order for two minutes, then fails. */
    @Test
    public void qrPayPollsThenFails() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer002", true);
        p.pay(6);
        p.tap("xinxin_ll_wxpay");
        p.view("iv_qr");
        assertEquals("使用微信扫一扫，快速支付", ((TextView) p.view("tv_qr_pay_text")).getText().toString());
        for (int s = 0; s < 125 && p.host.pays.isEmpty(); s += 5) {
            p.idleFor(5000);
            p.until("poll answered", () -> !p.busy());
        }
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(11), p.host.pays);
    }

    /** Closing the pay dialog asks why; "can't pay" ends the pay as cancelled. */
    @Test
    public void closeEndsInCancel() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer003", true);
        p.pay(6);
        p.tap("xinxin_iv_close_dia");
        p.tap("tv_no_recharge");
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(33), p.host.pays);
        assertNull(p.find("xinxin_ll_zfbpay"));
    }

    @Test
    public void payChecks() throws Exception {
        SdkPlayer p = SdkPlayer.initialised("payer004", true);

        // not logged in
        p.pay(6);
        assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());
        p.logIn();

        // over the price cap: the order is made but no pay dialog opens
        p.pay(20000);
        p.until("cap toast", () -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(p.find("xinxin_ll_zfbpay"));

        // one order at a time: a second pay while the first order is on its way (unanswered: the looper waits) is refused
        p.pay(6);
        p.pay(6);
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        p.view("xinxin_ll_zfbpay");
        assertTrue(p.host.pays.isEmpty());
    }

    /** A user without real-name: the server refuses the order (anti-addiction), the SDK says why. */
    @Test
    public void orderRefusedByAntiAddiction() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer005", false);
        p.pay(6);
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(39), p.host.pays);
        String says = ((TextView) p.view("xinxin_tv_dialog_content")).getText().toString();
        assertTrue(says, says.contains("不能充值"));
        assertNull(p.find("xinxin_ll_zfbpay"));
    }

    /** What a pay page hands back maps to the game's codes; the first result of a pay is the only one. */
    @Test
    public void payResultCodes() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer006", true);
        p.pay(6);
        p.tap("xinxin_ll_wxpay"); // the dialog is now waiting for a pay result
        XxAPI.getInstance().onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        XxAPI.getInstance().onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(11), p.host.pays);
    }

    /** A pay page that hands back a result with no extras ends the pay as cancelled. */
    @Test
    public void payResultWithoutExtras() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("payer008", true);
        p.pay(6);
        p.tap("xinxin_ll_wxpay");
        XxAPI.getInstance().onActivityResult(123, Activity.RESULT_CANCELED, new Intent());
        p.until("pay result", () -> !p.host.pays.isEmpty());
        assertEquals(List.of(33), p.host.pays);
    }

    /** ym_hb on: HbPayDialog. Packaged to pay with the SDK's Alipay, Alipay and Huabei reach the Alipay stand-in
     *  (through AliSdkPAYDecorator), WeChat the pay page; each order ends unpaid, in fail and its tips. */
    @Test
    public void hbPayDialogEndsInFail() throws Exception {
        SdkPlayer p = SdkPlayer.initialised("payer007", true);
        p.host.server.ymHb = 1;
        shadowOf(p.host.app.getPackageManager()).getInternalMutablePackageInfo(p.host.app.getPackageName()).applicationInfo.metaData
                .putBoolean("CHANNEL_SDK_USE_XINXIN", true);
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        p.logIn();
        for (String way : List.of("rb_zfb", "rb_hb", "rb_wx")) {
            int paid = p.host.pays.size(), alipay = ShadowLog.getLogsForTag("XxMobileSecurePayer").size();
            p.pay(6);
            assertTrue(p.host.fragment("xxPayDialog") instanceof HbPayDialog);
            p.view(way).performClick();
            SdkHost.later();
            p.tap("xinxin_btn_pay");
            if (way.equals("rb_wx")) {
                IntentForResult asked = p.startedForResult();
                assertTrue(asked.intent.getStringExtra("pay_url").startsWith(p.host.server.base + "/pay/"));
                shadowOf(p.host.activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            } else {
                p.until("the Alipay stand-in", () -> ShadowLog.getLogsForTag("XxMobileSecurePayer").size() > alipay);
                p.idleFor(300); // the dialog asks for the order 300 ms after the Alipay answer
            }
            p.until("pay result", () -> p.host.pays.size() > paid);
            p.tap("tv_ok"); // the "pay failed, contact service" tips
        }
        assertEquals(List.of(11, 11, 11), p.host.pays);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
