/*
 * Looks up this app's own ApplicationInfo with GET_META_DATA and turns the SUB_CHANNEL entry into
 * a string.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The sub-channel of this APK, from the manifest meta-data SUB_CHANNEL. Null when it is absent.
 */
public class SubChannelUtils {

    public static String getSubChannel(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = applicationInfo.metaData;
            if (meta == null || meta.get("SUB_CHANNEL") == null) {
                return null;
            }
            // String.valueOf keeps non-string entries, so a numeric value such as 12 comes back as
            // "12".
            return String.valueOf(meta.get("SUB_CHANNEL"));
        } catch (Exception e) {
            // Any failure in the lookup is printed and reported as null, the same as an absent
            // key.
            e.printStackTrace();
            return null;
        }
    }
}
