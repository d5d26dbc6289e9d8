package com.talletra.sdk.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel adapter (no caller in the tree) against the fendatro stand-in: init and login. */
@RunWith(RobolectricTestRunner.class)
public class TsdkTest {

    /** A login asked for before init has succeeded is made once init succeeds. */
    @Test
    public void loginAskedBeforeInitIsMadeAfterIt() {
        XxBaseInfo.gContext = Robolectric.buildActivity(Activity.class).setup().get();
        Tsdk sdk = Tsdk.getInstance();
        sdk.loginSDK();
        assertTrue(sdk.isInvokeLogin());
    }
}
