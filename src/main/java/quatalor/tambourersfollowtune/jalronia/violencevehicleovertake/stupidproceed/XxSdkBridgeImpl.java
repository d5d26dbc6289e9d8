/*
 * Connects the XxAPI game SDK to SdkFactory: initAndLogin registers one callback whose init result
 * requests login, and a login not of type update becomes a server check run by SdkFactory on a new
 * thread. reportData and pay turn JSON strings from the game into SDK extra-data and payment
 * calls, reading fields with the two lenient helpers or with strict getters. appId is sent with
 * each login check and added to the payment extension; parseConfig, when called, replaces it for
 * later uses. channel is static and shared by all instances.
 */
package quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.qualevel.game.MainActivity;

import java.util.HashMap;

import org.json.JSONObject;

import quatalor.tambourersfollowtune.jalronia.SubChannelUtils;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkBridge;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;

// xx的实现类
public class XxSdkBridgeImpl implements SdkBridge {
    public SdkFactory sdkFactory;
    public Activity activity;
    public Bundle bundle;


    /**
     * Static, so a value set by parseConfig carries into later instances; only the constructor
     * copies it to the factory's channelName, after turning null or empty into "sylz".
     */
    public static String channel = null;
    public String appId;
    public String appKey;


    public XxSdkBridgeImpl(SdkFactory factory, Activity activity, Bundle savedInstanceState) {
        this.sdkFactory = factory;
        this.activity = activity;
        this.bundle = savedInstanceState;

        if (channel == null || channel.equals("")) {
            channel = "sylz";
        }
        this.sdkFactory.channelName = channel;


        this.appId = "YOUR_APP_ID";
        this.appKey = "YOUR_APP_KEY";

    }

    /**
     * Any failure, including a missing key, a non-numeric value or a null object, yields 0, so
     * absent report fields become 0.
     */
    public final int getIntValue(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getInt(key);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same rule as getIntValue, with null as the result on failure.
     */
    public final String getStringValue(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getString(key);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * optString returns "" for a missing key, so the empty checks restore the defaults;
     * {"appId":"a"} leaves appKey at its default and sets channel to "". A null config keeps the
     * current values.
     */
    public void parseConfig(JSONObject xxconfig)
    {
        try
        {
            if(xxconfig != null)
            {
                this.appId = xxconfig.optString("appId");
                this.appKey = xxconfig.optString("appKey");
                channel = xxconfig.optString("sdkChannel");
            }

            if(this.appId == null || this.appId.equals("")) {
                this.appId = "YOUR_APP_ID";
            }

            if(this.appKey == null || this.appKey.equals("")) {
                this.appKey = "YOUR_APP_KEY";
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // the app key itself is kept out of the log
        Log.e("SdkXx", "appId: " + this.appId + "---appKey: ***");
    }

    public void initAndLogin() {
        Log.d("SdkXx", "xx init and login");
        XxAPI.getInstance().setScreenOrientation(0);
        // Login is requested whatever code onInitResult receives.
        XxAPI.getInstance().initSDK(activity, bundle, new XxSDKCallBack() {
            @Override
            public void onInitResult(int i) {
                Log.i("SdkXx", "init onInitResult success,resultCode is " + i);
                XxAPI.getInstance().login(activity);
            }

            @Override
            public void onLoginResult(XxUser xxUser) {
                // A login of type "update" restarts the launch activity instead of checking; the
                // literal-first equals treats a null type as a normal login.
                if (!"update".equals(xxUser.getType())) {
                    HashMap hashMap = new HashMap();
                    // The user id is turned into text because checkLogin casts every value to
                    // String.
                    hashMap.put("uid", String.valueOf(xxUser.getUserID()));
                    hashMap.put("uname", xxUser.getUsername());
                    hashMap.put("appid", appId);
                    hashMap.put("token", XxAPI.getInstance().getSessionId(activity));

                    String subChannel = SubChannelUtils.getSubChannel(activity);
                    if (subChannel != null) {
                        //插入渠道参数
                        hashMap.put("subChannel", subChannel);
                    }

                    // The login button is hidden before the check starts; sdkFactory.activity is
                    // the same activity SdkFactory passed to this constructor.
                    Activity current = sdkFactory.activity;
                    if (current != null) {
                        if (current instanceof MainActivity) {
                            ((MainActivity) current).setLoginButtonVisibility(false);
                        }
                    }

                    Runnable runnable = () -> {
                        sdkFactory.checkLogin(hashMap);
                    };

                    // checkLogin blocks on the network, so each login gets its own thread; its
                    // dialogs return to the UI thread through runOnUiThread.
                    Thread thread = new Thread(runnable);
                    thread.start();
                } else {
                    Activity current = activity;
                    if (current != null) {
                        if (current instanceof MainActivity) {
                            ((MainActivity) current).restartLaunchActivity();
                        }
                    }
                }

            }

            @Override
            public void onPayResult(int i) {
            }

            @Override
            public void onLogoutResult(int i) {
                // A logout result with any code restarts the launch activity of a MainActivity
                // host.
                Activity current = activity;
                if (current != null) {
                    if (current instanceof MainActivity) {
                        ((MainActivity) current).restartLaunchActivity();
                    }
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }

            @Override
            public void onExitResult(boolean isExit) {
                // The process ends only when the SDK reports isExit as true.
                if (isExit) {
                    System.exit(0);
                }
            }

        });
    }


    public void giveLike(String message) {

    }

    public void login() {
        XxAPI.getInstance().login(activity);
    }

    /**
     * Only stepKey values 1 to 6 are reported; other values, or a missing stepKey that optInt
     * reads as 0, are ignored. Example: {"stepKey":2,"stepParam":{"roleId":"r1","power":500}}
     * sends type 2 with role id "r1" and power 500, other strings null and other numbers 0.
     */
    public void reportData(String dataString) {
        Log.d("report2sdk", dataString);
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            JSONObject paramObject = jsonObject.optJSONObject("stepParam");
            int stepKey = jsonObject.optInt("stepKey");
            if(stepKey == 1 || stepKey == 2 || stepKey == 3 || stepKey == 4 || stepKey == 5 || stepKey == 6) {
                XXUserExtraData extraData = new XXUserExtraData();
                extraData.setDataType(stepKey);
                Log.d("REPORT", String.valueOf(getStringValue(paramObject, "roleId")));
                extraData.setServerID(getStringValue(paramObject, "serverId"));
                extraData.setServerName(getStringValue(paramObject, "serverName"));
                extraData.setRoleName(getStringValue(paramObject, "userName"));
                extraData.setRoleLevel(getStringValue(paramObject, "userLevel"));

                extraData.setRoleID(getStringValue(paramObject, "roleId"));
                extraData.setMoneyNum(getStringValue(paramObject, "moneyNum"));
                extraData.setRoleCreateTime(getIntValue(paramObject, "createUserTime"));
                extraData.setGuildId(getStringValue(paramObject, "guildId"));
                extraData.setGuildName(getStringValue(paramObject, "guildName"));
                extraData.setGuildLevel(getStringValue(paramObject, "guildLevel"));
                extraData.setGuildLeader(getStringValue(paramObject, "guildLeader"));
                extraData.setPower(getIntValue(paramObject, "power"));
                // Profession and gender fields are fixed, not read from stepParam.
                extraData.setProfessionid(0);
                extraData.setProfession("无");
                extraData.setGender("无");
                extraData.setProfessionroleid(0);
                extraData.setProfessionrolename("无");
                extraData.setVip(getIntValue(paramObject, "vipLevel"));
                XxAPI.getInstance().submitExtendData(activity, extraData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Every field uses a strict getter, so any missing or mistyped key throws before XxAPI.pay and
     * no payment starts. ext must itself be a JSON object string; {"o":1} gains pack set to appId
     * and os set to Android. The params are logged whether or not the payment call was reached.
     */
    public void pay(String payParams) {
        try {
            JSONObject params = new JSONObject(payParams);
            XXPayParams xxPayParams = new XXPayParams();
            xxPayParams.setBuyNum(params.getInt("buyNum"));
            xxPayParams.setCoinNum(params.getInt("coin"));

            String extension = params.getString("ext");
            JSONObject extObject = new JSONObject(extension);
            extObject.putOpt("pack", appId);
            extObject.putOpt("os", "Android");

            xxPayParams.setExtension(extObject.toString());

            int money = params.getInt("money");
            // money goes to setPrice unchanged, and the ratio is fixed at 10.
            xxPayParams.setPrice(money);
            xxPayParams.setProductId(String.valueOf(params.getInt("product_id")));
            xxPayParams.setProductName(params.getString("product_name"));
            xxPayParams.setProductDesc(params.getString("product_desc"));
            xxPayParams.setRoleId(params.getString("role_id"));
            xxPayParams.setRoleLevel(params.getInt("role_level"));
            xxPayParams.setRoleName(params.getString("role_name"));
            xxPayParams.setServerId(params.getString("server_id"));
            xxPayParams.setServerName(params.getString("server_name"));
            xxPayParams.setRatio(10);
            xxPayParams.setVip(String.valueOf(params.getInt("vip")));

            XxAPI.getInstance().pay(activity, xxPayParams);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("SdkXx", "pay params:" + payParams);
    }

    public void logout() {
        XxAPI.getInstance().logout(activity);
    }


    public void contact() { }

    public void refresh() { }

    public void userCenter() { }
}
