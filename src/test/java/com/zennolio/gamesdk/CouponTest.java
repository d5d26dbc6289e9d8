package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coupons from the float ball, and a coupon chosen in the pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    @Test
    public void couponLists() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("coupon01", true);
        p.menu("xinxin_rbtn_float_coupon");
        assertEquals("新人礼券", ((TextView) p.view("tv_coupon_name")).getText().toString());
        assertNull("outside pay a coupon is not for use", p.find("tv_coupon_use"));
        p.tap("tv_tab_coupon_used");
        p.until("the used list answered", () -> !p.busy());
        assertNull("nothing used yet", p.find("tv_coupon_name"));
    }

    /** Both lists' views made again, the lists staying: they show again. */
    @Test
    public void rebuiltListsShow() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("coupon03", true);
        p.menu("xinxin_rbtn_float_coupon");
        p.tap("tv_tab_coupon_used");
        p.until("the used list answered", () -> !p.busy());
        p.rebuildPages("xxCouponDialog");
        p.tap("tv_tab_coupon_unused");
        assertEquals("新人礼券", ((TextView) p.view("tv_coupon_name")).getText().toString());
    }

    /** The coupon takes 6 off an order of at least 30; below that it is refused. */
    @Test
    public void couponChosenInPayLowersPrice() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("coupon02", true);
        p.pay(6);
        p.tap("ll_coupon");
        p.tapForToast("tv_coupon_use", "该代金券满30.0元可用");
        p.tap("xinxin_iv_close_dia"); // the coupons
        p.tap("xinxin_iv_close_dia"); // the pay dialog: why not pay?
        p.tap("tv_no_recharge");
        p.until("pay cancelled", () -> !p.host.pays.isEmpty());

        p.pay(30);
        p.tap("ll_coupon");
        p.tap("tv_coupon_use");
        assertEquals("24.0", ((TextView) p.view("xinxin_tv_price")).getText().toString());
        assertEquals("-6.0", ((TextView) p.view("tv_coupon_price")).getText().toString());
        assertNull("the coupons close once one is chosen", p.find("tv_coupon_use"));
    }
}
