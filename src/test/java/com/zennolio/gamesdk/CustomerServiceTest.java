package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer-service dialog from the float ball, with the contacts the server gives. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @After
    public void tearDown() {
        SdkPlayer.end();
    }

    @Test
    public void serviceShowsContactsDialsAndCopies() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("service1", true);
        p.menu("xinxin_rbtn_float_service");
        TextView phone = (TextView) p.view("tv_service_phone");
        // The row's text is polled because the contacts arrive from the server after the dialog
        // opens.
        p.until("the server's contacts", () -> "客服电话：400-000-0000".equals(phone.getText().toString()));
        assertNull("no player group given: its row is hidden", p.find("tv_service_group"));

        p.tap("tv_service_phone");
        // Robolectric records the started intent instead of dialling, so it can be read back here.
        Intent dial = shadowOf(p.host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        p.tapForToast("tv_service_qq", "已复制：800000000"); // no QQ link given: the number is copied
        ClipboardManager clipboard = (ClipboardManager) p.host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
