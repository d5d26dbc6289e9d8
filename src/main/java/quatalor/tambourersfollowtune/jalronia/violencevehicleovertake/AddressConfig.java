/*
 * Keeps one shared set of address and client settings in Holder.instance. Its public fields are
 * the store, and nothing in this class assigns them, so they must be filled before the getters are
 * read. The effective type is overrideType when non-zero, else defaultType, and type 2 switches
 * the address getters to the ts fields. getAddress then picks a web or plain URL through
 * useWebView, which compares webVer with the device API level.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;

public class AddressConfig {

    /**
     * The nested holder creates the instance when Holder is first touched.
     */
    public static class Holder
    {
        public static final AddressConfig instance = new AddressConfig();
    }

    private AddressConfig()
    {

    }

    public String getUpdateUrl()
    {
        return updateUrl;
    }

    public String getHostWithPort()
    {
        if(getType() == 2) return null;

        if(loginServer == null) return null;

        if (loginPort > 0) {
            // Locale.ENGLISH keeps the port digits ASCII whatever the device locale; loginServer
            // "a.b" with loginPort 8080 gives "a.b:8080".
            return String.format(Locale.ENGLISH, "%s:%d", loginServer, loginPort);
        } else {
            return loginServer;
        }
    }

    public void setPayUrl(String payUrl) {

    }

    public int getType()
    {
        if(overrideType != 0)
        {
            return overrideType;
        }

        return defaultType;
    }

    /**
     * For type 2, tsLoginServer is returned as it is, with no port added.
     */
    public String getWebHostWithPort()
    {
        if(getType() == 2) {
            return tsLoginServer;
        }

        if(loginServer == null) return null;

        if (loginWebPort > 0) {
            return String.format(Locale.ENGLISH, "%s:%d", loginServer, loginWebPort);
        } else {
            return loginServer;
        }
    }

    /**
     * Picks one of four addresses, by type and by useWebView.
     */
    public String getAddress() {
        if(getType() == 2) {
            return useWebView() ? tsWebUrl : tsUrl;
        }

        return useWebView() ? webUrl : url;
    }

    public boolean useWebView() {
        // webVer 28 gives true on API 26 and false on API 30; a webVer of 0 or less always gives
        // false.
        if(webVer > 0 && webVer >= Build.VERSION.SDK_INT) {
            return true;
        }

        return false;
    }

    public static int overrideType;


    public String loginKey;
    public String loginServer;

    public String forceBuild;
    public String gameIcon;
    public String tsLoginServer;
    public String noForceBuild;

    public int webVer;
    public String url;
    public String webUrl;
    public int checkTime;
    public String tsUrl;
    public String tsWebUrl;
    public int loginPort;
    public int loginWebPort;
    public int nativeRender;

    public String updateUrl;
    public String forceUrl;

    public int defaultType;
    public JSONObject productIdMap;
    public JSONObject extraConfig;
    public JSONObject clientParams;


    public String productPrefix;



}
