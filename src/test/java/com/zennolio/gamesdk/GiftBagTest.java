/*
 * Exercises the gift bag from the float ball through SdkPlayer: a claim shows a code dialog whose
 * code can be copied, and the my-codes tab then lists that code. Two tests push on timing and view
 * lifetime. One holds every HTTP request until the dialog is closed, so the claim's answer arrives
 * to a closed page. The other rebuilds both tab pages' views before claiming.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift bag from the float ball: the list, a claim and its code, then "my codes". */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    @Test
    public void claimGiftAndSeeItInMyCodes() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("gifts001", true);
        p.menu("xinxin_rbtn_float_gif");
        assertEquals("新手礼包", ((TextView) p.view("xinxin_tv_gift_name")).getText().toString());
        p.tap("xinxin_btn_getgift");
        String code = ((TextView) p.view("xinxin_tv_giftcode")).getText().toString();
        assertTrue(code, code.matches("[A-Z0-9]{12}"));
        p.tap("xinxin_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) p.host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        p.tap("tv_tab_number_case");
        // The same code in the my-codes tab shows the claim reached the second page.
        assertEquals(code, ((TextView) p.view("xinxin_tv_gift_code")).getText().toString());
    }

    /** The gift page closed before the claim's answer: no code dialog, and no "request failed" for the claim. */
    @Test
    public void pageClosedBeforeClaimAnswer() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("gifts003", true);
        p.menu("xinxin_rbtn_float_gif");
        // Waiting for the claim button means the gift list has loaded before the interceptor is
        // added, so only later requests are held.
        p.view("xinxin_btn_getgift");
        CompletableFuture<Void> closed = new CompletableFuture<>();
        // Replaces the shared client: each request now blocks on its OkHttp thread until closed is
        // completed.
        OkHttpManger.okHttpClient = OkHttpManger.okHttpClient.newBuilder()
                .addInterceptor(chain -> {
                    closed.join(); // requests wait until the page is closed
                    return chain.proceed(chain.request());
                }).build();
        p.tap("xinxin_btn_getgift");
        p.tap("xinxin_iv_close_dia");
        // Released only after the close tap, so the claim is answered after the page has gone.
        closed.complete(null);
        p.until("the claim answered", () -> !p.busy());
        assertNull(p.find("xinxin_tv_giftcode"));
        assertFalse(ShadowToast.showedToast("请求失败:get_gamecode"));
    }

    /** Both pages' views made again, the pages staying: a claim still reaches "my codes". */
    @Test
    public void rebuiltPagesHearTheClaim() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("gifts002", true);
        p.menu("xinxin_rbtn_float_gif");
        p.tap("tv_tab_number_case");
        p.until("my codes answered", () -> !p.busy());
        // Recreates both pages' views while the pages stay, after my codes has answered.
        p.rebuildPages("xxGiftBagDialog");
        p.tap("tv_tab_gift_bag");
        p.tap("xinxin_btn_getgift");
        String code = ((TextView) p.view("xinxin_tv_giftcode")).getText().toString();
        p.tap("xinxin_getgiftcode_copy");
        p.tap("tv_tab_number_case");
        assertEquals(code, ((TextView) p.view("xinxin_tv_gift_code")).getText().toString());
    }
}
