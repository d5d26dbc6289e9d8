/*
 * Links the host activity to the SDK bridge and runs the server login check. The constructor
 * builds XxSdkBridgeImpl, which writes channelName back here, and initAndLogin starts the SDK,
 * whose login callback runs checkLogin on a new thread. checkLogin joins the login fields and
 * device data into a query and fetches the check URL, then shows a dialog or refreshes the game.
 * resolveLanguage and saveLanguage share the languageInfo preferences, where a saved choice wins
 * over detection.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.wzsc.h5.dhzsd.R;
import com.qualevel.game.MainActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import quatalor.tambourersfollowtune.jalronia.ReadUtils;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.SessionHolder;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

public class SdkFactory {

    /**
     * Static and empty by default; it is sent as the sdk query value, and when it is "MY" it
     * remaps the detected language.
     */
    public static String regionCode = "";

    public Activity activity;

    public SdkBridge sdkBridge;

    //sdk分发服地址
    public AddressConfig addressConfig;

    public String responseString = "";

    public String channelName = "";
    //无法获取系统语言的时候，默认显示语言
    public String fallbackLanguage = "";

    public SessionHolder sessionHolder;

    /**
     * The bridge constructor writes channelName on this factory, replacing its empty initial
     * value.
     */
    public SdkFactory(Activity activity, Bundle savedInstanceState)
    {
        this.activity = activity;

        this.sessionHolder = new SessionHolder();

        this.sdkBridge = new XxSdkBridgeImpl(this, activity, savedInstanceState);

    }


    /**
     * Returns the saved language when one exists, else the first supportLang entry from
     * clientParams that the device language starts with, else fallbackLanguage. Example: device
     * "zh" with regionCode "MY" becomes "tw", and supportLang [{"lang":"en"},{"lang":"tw"}] then
     * yields "tw".
     */
    public String resolveLanguage()
    {
        String lang = activity.getSharedPreferences("languageInfo", Context.MODE_PRIVATE).getString("defaultLanguage", "");
        if (lang != null && !lang.equals(""))
        {
            return lang;
        }

        try
        {
            JSONObject config = AddressConfig.Holder.instance.clientParams;
            if(config != null)
            {
                String localLanguage = activity.getResources().getConfiguration().locale.getLanguage();

                Log.e("SdkFactory", "本地语言：" + localLanguage);

                if(regionCode.equals("MY")) {
                    if(localLanguage.contains("zh")) {
                        localLanguage = "tw";
                    } else {
                        localLanguage = "kr";
                    }
                }

                //并且需要和配置中匹配上
                JSONArray langArray = config.getJSONArray("supportLang");
                // getJSONArray throws when supportLang is missing, and that is caught below, so
                // the result falls back to fallbackLanguage.
                if (langArray != null && langArray.length() > 0)
                {
                    for (int i = 0; i < langArray.length(); i++)
                    {
                        String tempLang = langArray.getJSONObject(i).getString("lang");
                        if (localLanguage.startsWith(tempLang))
                        {
                            return tempLang;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("SdkFactory", Objects.requireNonNull(ex.getMessage()));
        }

        return fallbackLanguage;
    }

    /**
     * Writes the key resolveLanguage checks first, so later calls return this value; apply updates
     * memory at once and disk in the background.
     */
    public void saveLanguage(String lang)
    {
        SharedPreferences preferences = activity.getSharedPreferences("languageInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("defaultLanguage", lang);
        editor.apply();
    }


    /**
     * Blocks on ReadUtils.readUrlWithRetry, so it runs on a worker thread and posts each dialog
     * through runOnUiThread. Keys and values of hashMap must be Strings because of the casts
     * below.
     */
    public void checkLogin(HashMap hashMap)
    {
        // Each entry becomes key=value& with no encoding here, in HashMap order; {uid:"7"} gives
        // "uid=7&". The trailing & lets the next part follow.
        StringBuilder sb = new StringBuilder();
        Set set = hashMap.entrySet();
        Iterator it=set.iterator();
        while(it.hasNext()){
            Map.Entry me=(Map.Entry)it.next();
            sb.append((String)me.getKey());
            sb.append("=");
            sb.append((String)me.getValue());
            sb.append("&");
        }

        HashMap appMap = new HashMap();
        // All values are read before the first put, so a failure reading package info leaves
        // appMap empty and only the login fields are sent.
        try {
            String version = String.valueOf(Build.VERSION.SDK_INT);
            String pkg = activity.getApplication().getPackageName();
            String ver = String.valueOf(activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionCode);
            String brand = Build.BRAND;
            String model = Build.MODEL;

            appMap.put("osVersion", version);
            appMap.put("packageName", pkg);
            appMap.put("appVersion", ver);
            appMap.put("sourceVersion", "20200418");
            // Brand and model are URL-encoded since they may hold spaces; "Pixel 5" becomes
            // "Pixel+5".
            appMap.put("brand", URLEncoder.encode(brand, "UTF-8"));
            appMap.put("model", URLEncoder.encode(model, "UTF-8"));
        } catch (Exception ex){
            ex.printStackTrace();
        }

        set = appMap.entrySet();
        it=set.iterator();
        while(it.hasNext()){
            Map.Entry me=(Map.Entry)it.next();
            sb.append((String)me.getKey());
            sb.append("=");
            sb.append((String)me.getValue());
            sb.append("&");
        }


        // With web host "h:81", fields "uid=7&" and regionCode "MY" this gives
        // "h:81/loginchecknative?uid=7&os=Android&sdk=MY".
        String url = String.format("%s/loginchecknative?%sos=Android&sdk=%s",
                addressConfig.getWebHostWithPort(),
                sb.toString(), regionCode);
        // the session token is masked before logging
        Log.d("SdkFactory", "url:" + url.replaceAll("token=[^&]*", "token=***"));
        // A null result counts as no answer and takes the branch below.
        responseString = ReadUtils.readUrlWithRetry(url, 3);
        Log.d("SdkFactory", "resultString:" + responseString);

        // responseString is reset to empty so later readers never see null. No answer keeps the game
        // from loading: the dialog stays.
        if(responseString == null)
        {
            responseString = "";
            activity.runOnUiThread(()-> {
                String errorTitle = "Alert";
                String detailText = activity.getString(R.string.check_network);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog sets no buttons, so cancelling it is the only way out, and that ends
                // the process.
                builder.setTitle(errorTitle).setMessage(detailText).setOnCancelListener(ExitOnCancelListener.INSTANCE);
                builder.create().show();
            });
            return;
        }
        else
        {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.getInt("code");

                // A non-zero code shows the server message and returns early. A reply that is not
                // JSON or has no code returns too: the game does not load.
                if (code != 0) {
                    // The message is read on the UI thread from the parsed reply; a missing
                    // message key is caught there and no dialog appears.
                    activity.runOnUiThread(() -> {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Alert").setMessage(jsonObject.getString("message")).setOnCancelListener(ExitOnCancelHandler.INSTANCE);
                            builder.create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }

        // Reached on code 0 only.
        if(activity != null) {
            // Only a MainActivity host is refreshed; any other activity gets no follow-up.
            if(activity instanceof MainActivity) {
                ((MainActivity) activity).refreshGame();
            }
        }
    }


    /**
     * The cast is needed because SdkBridge declares no methods; the bridge's init callback goes on
     * to request login.
     */
    public void initAndLogin()
    {
        Log.d("SdkFactory", "sdk factory init and login");
        if (sdkBridge != null)
        {
            ((XxSdkBridgeImpl) sdkBridge).initAndLogin();
        }
    }


}
