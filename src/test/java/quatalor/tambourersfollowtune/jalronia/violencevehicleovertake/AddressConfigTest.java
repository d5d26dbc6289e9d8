package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address rule the game screen rests on: which game URL and login host, by type and webVer. */
@RunWith(RobolectricTestRunner.class)
public class AddressConfigTest {

    private final AddressConfig config = AddressConfig.Holder.instance;
    private final int savedType = config.defaultType, savedWebVer = config.sdkVersionThreshold;
    private final String savedHost = config.host, savedTsLogin = config.localAddress;
    private final int savedPort = config.port, savedWebPort = config.securePort;

    @After
    public void restore() {
        config.defaultType = savedType;
        config.sdkVersionThreshold = savedWebVer;
        config.host = savedHost;
        config.localAddress = savedTsLogin;
        config.port = savedPort;
        config.securePort = savedWebPort;
    }

    @Test
    public void addressByTypeAndWebVer() {
        config.plainAddress = "url";
        config.secureAddress = "webUrl";
        config.alternateAddress = "tsUrl";
        config.secureAlternateAddress = "tsWebUrl";
        config.defaultType = 1;
        config.sdkVersionThreshold = 0;
        assertFalse("webVer 0 is always Egret", config.isSdkVersionSupported());
        assertEquals("url", config.getAddress());
        config.sdkVersionThreshold = Build.VERSION.SDK_INT;
        assertTrue("webVer at the SDK level is the WebView", config.isSdkVersionSupported());
        assertEquals("webUrl", config.getAddress());
        config.defaultType = 2;
        assertEquals("tsWebUrl", config.getAddress());
        config.sdkVersionThreshold = Build.VERSION.SDK_INT - 1;
        assertEquals("tsUrl", config.getAddress());
    }

    @Test
    public void loginHostsByType() {
        config.host = "http://127.0.0.1";
        config.port = 18081;
        config.securePort = 18080;
        config.localAddress = "http://127.0.0.1:18082";
        config.defaultType = 1;
        assertEquals("http://127.0.0.1:18081", config.getHostWithPort());
        assertEquals("http://127.0.0.1:18080", config.getSecureHostWithPort());
        config.securePort = 0;
        assertEquals("http://127.0.0.1", config.getSecureHostWithPort());
        config.defaultType = 2;
        assertNull(config.getHostWithPort());
        assertEquals("http://127.0.0.1:18082", config.getSecureHostWithPort());
    }
}
