/*
 * Pins how AddressConfig picks the game URL and the login hosts from defaultType and webVer, on
 * the shared instance AddressConfig.Holder.instance. Tests write its fields directly; the values
 * captured when each test instance is built are put back by restore after every test.
 */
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

    /**
     * JUnit 4 builds a new instance for each test method, so these fields hold the values from
     * just before that method ran.
     */
    private final AddressConfig config = AddressConfig.Holder.instance;
    private final int savedType = config.defaultType, savedWebVer = config.webVer;
    private final String savedHost = config.loginServer, savedTsLogin = config.tsLoginServer;
    private final int savedPort = config.loginPort, savedWebPort = config.loginWebPort;

    @After
    public void restore() {
        config.defaultType = savedType;
        config.webVer = savedWebVer;
        config.loginServer = savedHost;
        config.tsLoginServer = savedTsLogin;
        config.loginPort = savedPort;
        config.loginWebPort = savedWebPort;
    }

    @Test
    public void addressByTypeAndWebVer() {
        config.url = "url";
        config.webUrl = "webUrl";
        config.tsUrl = "tsUrl";
        config.tsWebUrl = "tsWebUrl";
        config.defaultType = 1;
        config.webVer = 0;
        assertFalse("webVer 0 is always Egret", config.useWebView());
        assertEquals("url", config.getAddress());
        // webVer 0 gives url; webVer equal to SDK_INT gives webUrl; with type 2 the same gives
        // tsWebUrl, and SDK_INT minus 1 falls back to tsUrl.
        config.webVer = Build.VERSION.SDK_INT;
        assertTrue("webVer at the SDK level is the WebView", config.useWebView());
        assertEquals("webUrl", config.getAddress());
        config.defaultType = 2;
        assertEquals("tsWebUrl", config.getAddress());
        config.webVer = Build.VERSION.SDK_INT - 1;
        assertEquals("tsUrl", config.getAddress());
    }

    @Test
    public void loginHostsByType() {
        config.loginServer = "http://127.0.0.1";
        config.loginPort = 18081;
        config.loginWebPort = 18080;
        config.tsLoginServer = "http://127.0.0.1:18082";
        config.defaultType = 1;
        assertEquals("http://127.0.0.1:18081", config.getHostWithPort());
        assertEquals("http://127.0.0.1:18080", config.getWebHostWithPort());
        config.loginWebPort = 0;
        assertEquals("http://127.0.0.1", config.getWebHostWithPort());
        // Type 2 has no plain host, null, and its web host is tsLoginServer unchanged, port
        // included.
        config.defaultType = 2;
        assertNull(config.getHostWithPort());
        assertEquals("http://127.0.0.1:18082", config.getWebHostWithPort());
    }
}
