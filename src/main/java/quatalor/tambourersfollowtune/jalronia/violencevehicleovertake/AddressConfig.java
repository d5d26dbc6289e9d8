package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds the address settings. The constructor is private, so the only instance is Holder.instance.
 */
public class AddressConfig {

    public static class Holder
    {
        public static final AddressConfig instance = new AddressConfig();
    }

    private AddressConfig()
    {

    }

    public String getPrimaryUrl()
    {
        return primaryUrl;
    }

    /**
     * Type 2 has no plain host, so this returns null. A port of zero or less leaves the host bare.
     * For example, host "a.b" with port 8080 gives "a.b:8080".
     */
    public String getHostWithPort()
    {
        if(getType() == 2) return null;

        if(host == null) return null;

        if (port > 0) {
            return String.format(Locale.ENGLISH, "%s:%d", host, port);
        } else {
            return host;
        }
    }

    public void setHost(String host) {

    }

    /**
     * A non-zero static overrideType wins for every caller. Otherwise defaultType is used.
     */
    public int getType()
    {
        if(overrideType != 0)
        {
            return overrideType;
        }

        return defaultType;
    }

    /**
     * For type 2, localAddress is returned as it is, with no port added.
     */
    public String getSecureHostWithPort()
    {
        if(getType() == 2) {
            return localAddress;
        }

        if(host == null) return null;

        if (securePort > 0) {
            return String.format(Locale.ENGLISH, "%s:%d", host, securePort);
        } else {
            return host;
        }
    }

    /**
     * Picks one of four addresses, by type and by isSdkVersionSupported.
     */
    public String getAddress() {
        if(getType() == 2) {
            return isSdkVersionSupported() ? secureAlternateAddress : alternateAddress;
        }

        return isSdkVersionSupported() ? secureAddress : plainAddress;
    }

    /**
     * True only when the threshold is positive and the running SDK level is at or below it. A
     * threshold of zero always gives false.
     */
    public boolean isSdkVersionSupported() {
        if(sdkVersionThreshold > 0 && sdkVersionThreshold >= Build.VERSION.SDK_INT) {
            return true;
        }

        return false;
    }

    public static int overrideType;


    public String protocol;
    public String host;

    public String path;
    public String reserveName;
    public String localAddress;
    public String backupAddress;

    public int sdkVersionThreshold;
    public String plainAddress;
    public String secureAddress;
    public int timeout;
    public String alternateAddress;
    public String secureAlternateAddress;
    public int port;
    public int securePort;
    public int retryCount;

    public String primaryUrl;
    public String fallbackUrl;

    public int defaultType;
    public JSONObject ipConfig;
    public JSONObject extraConfig;
    public JSONObject languageConfig;


    public String pathPrefix;



}
