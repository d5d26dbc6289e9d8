package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S12: the gift bag from the float ball: the list, a claim and its code, then "my codes". */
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
        assertEquals(code, ((TextView) p.view("xinxin_tv_gift_code")).getText().toString());
    }
}
