/*
 * Checks SdkFactory.resolveLanguage: the locale's language is matched against the supportLang list
 * in AddressConfig's clientParams, regionCode MY remaps it first, and a language given to
 * saveLanguage wins over both. clientParams and the static regionCode are shared, so restore puts
 * both back after the test.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language rule: the saved choice, else the locale matched against supportLang (region MY maps it first). */
@RunWith(RobolectricTestRunner.class)
public class SdkFactoryTest {

    private final AddressConfig config = AddressConfig.Holder.instance;
    private final JSONObject savedLanguages = config.clientParams;
    private final String savedRegion = SdkFactory.regionCode;

    @After
    public void restore() {
        config.clientParams = savedLanguages;
        SdkFactory.regionCode = savedRegion;
    }

    /**
     * setQualifiers changes the configuration before a new activity and SdkFactory are built, so
     * each call resolves under the locale given.
     */
    private static String language(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new SdkFactory(activity, null).resolveLanguage();
    }

    @Test
    public void languageRule() throws Exception {
        config.clientParams = new JSONObject("{\"supportLang\":[{\"lang\":\"zh\"},{\"lang\":\"en\"},{\"lang\":\"tw\"},{\"lang\":\"kr\"}]}");
        SdkFactory.regionCode = "XX";
        assertEquals("zh", language("zh-rCN"));
        assertEquals("en", language("en-rUS"));
        // fr is not in supportLang, so the result is the empty string.
        assertEquals("no match: the fallback", "", language("fr-rFR"));
        SdkFactory.regionCode = "MY";
        // With region MY, zh-rCN gives tw and en-rUS gives kr, both entries of the list.
        assertEquals("tw", language("zh-rCN"));
        assertEquals("kr", language("en-rUS"));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SdkFactory factory = new SdkFactory(activity, null);
        // This factory is built under the last qualifiers, en-rUS with region MY, which alone give
        // kr, so en here comes from the saved choice.
        factory.saveLanguage("en");
        assertEquals("the saved choice wins", "en", factory.resolveLanguage());
    }
}
