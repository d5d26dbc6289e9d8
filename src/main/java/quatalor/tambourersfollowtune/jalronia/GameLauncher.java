/*
 * Starts an H5 game inside an Android activity, running it either in the Egret native runtime or
 * in a plain WebView, and passes calls between the game's JavaScript and the Java SDK layer. The
 * constructor decrypts version config from assets, picks the runtime from AddressConfig, and
 * registers named external interfaces for Egret or the jsbind object for the WebView. It then
 * either shows a login screen and starts SDK login, or calls startGameLoad directly. startGameLoad
 * loads the game URL under a background image and spinner, which the game's changeView call
 * removes. The game's startGame call is answered with a JSON payload of versions, config, channel,
 * language and login server.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wzsc.h5.dhzsd.R;
import com.qualevel.game.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.AddressConfig;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.SessionHolder;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkBridge;

//主要负责H5游戏资源的加载、js和java两者之间的交互
public class GameLauncher {
    public final String tag = GameLauncher.class.getSimpleName();
    public long startTimeMillis = 0;
    public EgretNativeAndroid egretNative;
    public WebView webView;
    public SdkFactory sdkManager;
    public Activity activity;
    /**
     * Background overlay shared by the login screen and the loading screen. The constructor and
     * startGameLoad each create a new one, and changeView or removeLoadingViews remove it from
     * whichever container is active.
     */
    public ImageView bgImage;
    /**
     * Spinner that startGameLoad centres over the game; it is removed together with bgImage.
     */
    public ProgressBar loadingBar;
    public FrameLayout rootLayout;
    public Button loginButton;
    public AddressConfig addressConfig;
    /**
     * Game entry address. Its directory part, mapped by toResourceDir, locates the downloaded
     * resources under preloadPath.
     */
    public String gameUrl;
    public int sdkType;
    public String remoteBaseUrl;
    public int checkTime;
    /**
     * Root folder of downloaded game resources, taken from the launching Intent's "preloadPath"
     * extra and also handed to the Egret config.
     */
    public String preloadPath;
    /**
     * Decrypted JSON text from assets/game/vc. It stays null when the asset is missing or reading
     * fails.
     */
    public String versionConfig;
    /**
     * Read only once ObbExtractor reports extraction done. In the Egret startGame reply its keys
     * override those of versionConfig.
     */
    public String versionConfigObb;
    /**
     * True when AddressConfig does not ask for a WebView. It decides which runtime and which JS
     * bridge the constructor builds.
     */
    public boolean useEgret;

    /**
     * Order matters here. sdkManager must exist before sendDataType(101), because sendDataType
     * reads sdkManager.sdkBridge. The runtime (egretNative or webView) must exist before the last
     * branch, because startGameLoad picks its container by testing egretNative for null.
     */
    public GameLauncher(Activity activity, Bundle savedInstanceState) {
        Log.d(tag, "on create");
        this.activity = activity;
        addressConfig = AddressConfig.Holder.instance;
        sdkManager = new SdkFactory(activity, savedInstanceState);
        // Launch progress codes sent to the SDK: 101 here, 102 before login, and 103 or 104 when
        // loading starts.
        sendDataType(101);
        Intent callIntent = activity.getIntent();
        preloadPath = callIntent.getStringExtra("preloadPath");
        try {
            // 读取并用XOR解密assets中的版本配置
            byte[] key = GameUpdater.keyString.getBytes(StandardCharsets.UTF_8);
            byte[] vcBytes = ReadUtils.readBytes(activity.getAssets().open("game/vc"));
            if (vcBytes != null) {
                decryptXor(vcBytes, key);
                this.versionConfig = new String(vcBytes, StandardCharsets.UTF_8);
            }
            // The OBB config is read only after extraction has finished; otherwise
            // versionConfigObb stays null and only the base config is used.
            if (ObbExtractor.getInstance().isDone()){
                byte[] vcObbBytes = ReadUtils.readBytes(activity.getAssets().open("game/vc_obb"));
                if (vcObbBytes != null) {
                    decryptXor(vcObbBytes, key);
                    this.versionConfigObb = new String(vcObbBytes, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            // Any read or decode failure is swallowed here, leaving the config fields null.
            // startGame then simply leaves out versionConfig.
            e.printStackTrace();
        }

        sdkType = addressConfig.getType();
        checkTime = addressConfig.checkTime;
        remoteBaseUrl = addressConfig.updateUrl;
        useEgret = !addressConfig.useWebView();
        if (useEgret) {
            egretNative = new EgretNativeAndroid(activity);
            // Without GLES 2.0 only a toast is shown and no interfaces are registered. egretNative
            // stays non-null, so startGameLoad still tries to initialize it.
            if (!egretNative.checkGlEsVersion()) {
                Toast.makeText(activity, "This device does not support OpenGL ES 2.0.",
                        Toast.LENGTH_LONG).show();
            } else {
                egretNative.config.showFPS = false;
                egretNative.config.fpsLogTime = -1; // -1：不输出FPS日志
                // A positive nativeRender turns native rendering on; zero or a negative value
                // disables it.
                egretNative.config.disableNativeRender = ((addressConfig.nativeRender > 0)?false:true);
                egretNative.config.clearCache = false;
                egretNative.config.loadingTimeout = 0;
                egretNative.config.preloadPath = preloadPath;
                // Local alias captured by the interface lambdas below; it refers to the same
                // object as sdkManager.
                SdkFactory sdk = sdkManager;
                egretNative.setExternalInterface("changeView", message -> {
                    Log.d(tag, "changeView get message: " + message);
                    // View changes must run on the UI thread, so the removal is posted there. It
                    // mirrors removeLoadingViews.
                    activity.runOnUiThread(() -> {
                        if (bgImage != null) {
                            if (egretNative != null) {
                                egretNative.getRootFrameLayout().removeView(bgImage);
                            } else {
                                webView.removeView(bgImage);
                            }
                        }
                        if (loadingBar != null) {
                            if (egretNative != null) {
                                egretNative.getRootFrameLayout().removeView(loadingBar);
                            } else {
                                webView.removeView(loadingBar);
                            }
                        }

                     });
                });

                egretNative.setExternalInterface("changeLanguage", message -> {
                    Log.d(tag, "changeLanguage get message: " + message);
                    // The chosen language is stored first and the launch activity restarted
                    // afterwards. The restart happens only when the host activity is a
                    // MainActivity.
                    sdk.saveLanguage(message);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).restartLaunchActivity();
                    }
                });

                egretNative.setExternalInterface("refresh", message -> {
                    Log.d(tag, "refresh get message: " + message);
                    // The SDK refresh call is skipped when no bridge exists, but the restart below
                    // still happens.
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).refresh();
                        }
                    }
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).restartLaunchActivity();
                    }
                });

                // Builds the reply JSON and sends it back to the game through the "startGame"
                // interface as a JSON string.
                egretNative.setExternalInterface("startGame", message -> {
                    Log.d(tag, "start game get message: " + message);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("version", getVersion());
                        //配置
                        if (versionConfig != null) {
                            JSONObject objVC = new JSONObject(versionConfig);
                            if (versionConfigObb != null) {
                                JSONObject objVCObb = new JSONObject(versionConfigObb);
                                // Merges the OBB config over the base config key by key, with
                                // values read as strings. Example: base {"a":"1","b":"2"} and OBB
                                // {"b":"3"} give {"a":"1","b":"3"}.
                                Iterator<String> it = objVCObb.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    objVC.put(key, objVCObb.optString(key));
                                }
                            }
                            jsonObject.put("versionConfig", objVC);
                        }
                        //多语言
                        Boolean isSpine = false;
                        try {
                            PackageManager packageManager = activity.getPackageManager();
                            // isSpine is true only when the manifest meta-data "project_name"
                            // equals one fixed value. Missing meta-data or a missing name throws
                            // and falls through to false.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                            Bundle meta = applicationInfo.metaData;
                            String name = meta.getString("project_name");
                            isSpine = name.equals("OnePiece");
                        } catch (Exception e) {
                            Log.e("SdkFactory", "project name is not valid");
                            isSpine = false;
                        }
                        if (isSpine) {
                            // Only in that case are the JSON and language resource files embedded,
                            // keyed as buildJsonMap describes.
                            jsonObject.put("jsonB64Map", buildJsonMap());
                        }
                        jsonObject.put("screenSize", buildScreenSize());
                        if (sdk != null) {
                            jsonObject.put("thirdParams", sdk.responseString);
                            String thirdChannel =  AddressConfig.Holder.instance.gameIcon;
                            // A non-null gameIcon in AddressConfig overrides the SDK's channel
                            // name, the same rule getThirdChannel applies.
                            jsonObject.put("thirdChannel", (thirdChannel == null) ? sdk.channelName : thirdChannel);
                            String curLanguage = sdk.resolveLanguage();
                            Log.e(tag, "当前设置的语言版本：" + curLanguage);
                            jsonObject.put("language", curLanguage);
                        } else {
                            jsonObject.put("thirdParams", "");
                            jsonObject.put("thirdChannel", "");
                            jsonObject.put("language", "");
                        }
                        // Login fields are added only when non-null, so the game must cope with
                        // absent keys.
                        if (addressConfig != null) {
                            String loginServer = addressConfig.getHostWithPort();
                            if (loginServer != null)
                                jsonObject.put("loginServer", loginServer);
                            String loginKey = addressConfig.loginKey;
                            if (loginKey != null)
                                jsonObject.put("loginKey", loginKey);
                            JSONObject extData = addressConfig.clientParams;
                            if (extData != null)
                                jsonObject.put("clientParams",extData.toString());
                        }
                    } catch (Exception e) {
                        Log.d("eeee", Objects.requireNonNull(e.getMessage()));
                        e.printStackTrace();
                    }
                    // Sent even if building failed part way, carrying whatever keys were added
                    // before the exception.
                    egretNative.callExternalInterface("startGame", jsonObject.toString());
                });
                egretNative.setExternalInterface("pei", message -> { //支付回调
                    // Payment request text from the game is passed unchanged to the SDK bridge's
                    // pay.
                    Log.d(tag, "pay get message: " + message);
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).pay(message);
                        }
                    }
                });

                egretNative.setExternalInterface("giveLike", message -> {
                    Log.d(tag, "give like" + message);
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).giveLike(message);
                        }
                    }
                });

                egretNative.setExternalInterface("contact", message -> {
                    Log.d(tag, "contact" + message);
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).contact();
                        }
                    }
                });

                egretNative.setExternalInterface("report2Third", message -> { //数据上报
                    Log.d(tag, "report2sdk get message: " + message);
                    // Report text is forwarded verbatim to reportData, the same path sendDataType
                    // uses for progress codes.
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).reportData(message);
                        }
                    }
                });

                //打开外部链接
                egretNative.setExternalInterface("openURL", message -> {
                    Log.d(tag, "open url:" + message);
                    Uri uri = Uri.parse(message);
                    // Clearing component and selector and requiring the BROWSABLE category means
                    // the URI is resolved only through normal browsable-activity matching.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                });

                egretNative.setExternalInterface("switchAccount", message -> {
                    Log.d(tag, "switchAccount" + message);
                    if (sdk != null) {
                        SdkBridge sdkListener = sdk.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).logout();
                        }
                    }
                });

                egretNative.setExternalInterface("userCenter", message -> {
                    Log.d(tag, "userCenter" + message);
                    if (sdk != null) {
                        // Reads sdkManager rather than the captured alias; both refer to the same
                        // factory.
                        SdkBridge sdkListener = sdkManager.sdkBridge;
                        if (sdkListener != null) {
                            ((XxSdkBridgeImpl) sdkListener).userCenter();
                        }
                    }
                });
            }
        }else { //非wrapper
            // WebView route: JavaScript runs inside this view and reaches Java only through the
            // jsbind object added below.
            webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // File URLs may not read other files or cross origins, while general file and
                // content access stays enabled further down.
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings.setAllowFileAccess(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setAllowContentAccess(true);
                settings.setAppCacheEnabled(true);
                settings.setDisplayZoomControls(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // DOM storage is turned on only from API 18 upward, inside the API 11 block.
                    settings.setDomStorageEnabled(true);
                }
            }
            settings.setSavePassword(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                webView.setBackgroundColor(Color.BLACK);
            // The client receives this launcher so it can call back into it.
            webView.setWebViewClient(new SslErrorWebViewClient(this));
            // Only JsBridge methods marked @JavascriptInterface are callable from JS as
            // jsbind.<method>.
            webView.addJavascriptInterface(new JsBridge(), "jsbind");
        }

        //初始化完成
        sdkManager.addressConfig = addressConfig;
        // The factory receives the config first; the bridge then parses extraConfig from the same
        // object.
        if (sdkManager.sdkBridge != null) {
            ((XxSdkBridgeImpl) sdkManager.sdkBridge).parseConfig(addressConfig.extraConfig);
        }
        gameUrl = addressConfig.getAddress();
        // The login screen is shown only when a region code is set and a web host exists;
        // otherwise the game loads at once.
        if (!SdkFactory.regionCode.equals("") && addressConfig.getWebHostWithPort() != null){
            rootLayout = new FrameLayout(activity);
            rootLayout.setBackgroundColor(Color.RED);
            activity.setContentView(rootLayout);
            bgImage = new ImageView(activity);
            // Type 1 uses the bg_xx drawable and any other type uses bg, the same rule as in
            // startGameLoad.
            if (addressConfig.getType() == 1) {
                bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_xx));
            } else {
                bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg));
            }
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            bgImage.setLayoutParams(bgParams);
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            rootLayout.addView(bgImage);
            loginButton = new Button(activity);
            loginButton.setText(R.string.login);
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            btnParams.gravity = Gravity.CENTER;
            loginButton.setLayoutParams(btnParams);
            rootLayout.addView(loginButton);
            loginButton.setOnClickListener(view -> {
                SdkFactory clickSdk = sdkManager;
                if (clickSdk != null) {
                    SdkBridge sdkListener = clickSdk.sdkBridge;
                    if (sdkListener != null) {
                        ((XxSdkBridgeImpl) sdkListener).login();
                    }
                }
            });
            // The button starts hidden. ShowLoginButtonTask is scheduled 2000 ms later unless
            // extraConfig sets hideLoginBtn to true.
            setLoginVisibleOnUi(false);
            JSONObject params = addressConfig.extraConfig;
            if(params == null || !params.optBoolean("hideLoginBtn", false)){
                Timer timer = new Timer();
                timer.schedule(new ShowLoginButtonTask(this), 2000L);
            }
            if (sdkManager != null) {
                // Reports progress 102 and starts SDK init and login. The session holder's return
                // value is not used here.
                sendDataType(102);
                sdkManager.initAndLogin();
                getSessionHolder();
            }
        } else {
            // No login screen is needed, so loading starts straight away.
            startGameLoad();
        }
    }

    /**
     * Scans two folders under the current resource directory. Files in /resource/json are encoded
     * through the shared FileEncoder, and files in /resource/language are read as text. Each entry
     * is keyed by the file name with dots turned into underscores, so "ui.json" becomes "ui_json".
     * Any exception stops the scan but still returns the entries gathered so far.
     */
    public final JSONObject buildJsonMap() {
        JSONObject ret = new JSONObject();
        try {
            String[] dirs = {"/resource/json", "/resource/language"};
            // Runs in parallel with dirs: index 0 is encoded, index 1 is plain.
            boolean[] isEncryptedDirs = {true, false};
            for (int i = 0; i < dirs.length; i++) {
                String targetDir = preloadPath + toResourceDir(gameUrl) + dirs[i];
                File dir = new File(targetDir);
                if (dir.isDirectory()) {
                    for (File file : Objects.requireNonNull(dir.listFiles())) {
                        if (file.getName().endsWith(".json")) {
                            String data;
                            if(isEncryptedDirs[i]) {
                                // The encoder is created lazily and kept in the static field for
                                // later calls.
                                if(FileEncoder.instance == null) FileEncoder.instance = new FileEncoder();
                                data = FileEncoder.instance.encodeFile(file);
                            } else {
                                try {
                                    data = ReadUtils.readStream(new FileInputStream(file));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    data = null;
                                }
                            }
                            // A language file that failed to read gives null, and JSONObject.put
                            // with a null value removes the key, so that file is simply absent.
                            ret.put(file.getName().replace(".", "_"), data);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final String toResourceDir(String urlStr) {
        int lastSlashIndex = urlStr.lastIndexOf('/');
        String result = urlStr.substring(0, lastSlashIndex + 1);
        return result.replaceFirst("://", "/").replace(":", "#0A");
    }

    /**
     * Returns null when no SDK factory exists.
     */
    public SessionHolder getSessionHolder() {
        if (sdkManager == null)
            return null;
        return sdkManager.sessionHolder;
    }

    /**
     * Wraps the code as {"dataType":N} and reports it through the bridge's reportData. Any
     * exception, including a null sdkManager, is caught and printed so launch continues.
     */
    public final void sendDataType(int dataType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataType", dataType);
            String data = jsonObject.toString();
            SdkBridge sdkListener = sdkManager.sdkBridge;
            if (sdkListener != null) {
                ((XxSdkBridgeImpl) sdkListener).reportData(data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setLoginButtonVisibility(boolean isVisible){
        if(loginButton != null){
            // INVISIBLE rather than GONE, so the button keeps its place in the layout.
            int visibility = isVisible?View.VISIBLE:View.INVISIBLE;
            loginButton.setVisibility(visibility);
        }
    }

    /**
     * XORs source in place and returns the same array, repeating the key cyclically. With a 3-byte
     * key, byte 4 uses key[1]. The key must be non-empty, or the modulo throws.
     */
    public final byte[] decryptXor(byte[] source, byte[] key) {
        int keyLength = key.length;

        for (int i = 0; i < source.length; i++) {
            source[i] ^= key[i % keyLength];
        }
        return source;
    }

    /**
     * Builds "base.resource" from the version files in the downloaded resource folder, falling
     * back to the bundled assets. An exception while reading the downloaded file sets the defaults
     * "100" or "10000", which are non-empty, so the asset is skipped. Only a null or empty result
     * triggers the asset read. Example: files holding 100 and 10000 give "100.10000".
     */
    public final String getVersion(){
        String curResPath = preloadPath + this.toResourceDir(gameUrl);
        String baseVer;
        try{
            baseVer = ReadUtils.readFileToString(curResPath + "/base.version");
        }catch (Exception e){
            Log.d(tag, "no res base version file!");
            baseVer = "100";
        }
        if(baseVer == null || baseVer.equals("")){
            try{
                baseVer = ReadUtils.readStream(activity.getAssets().open("game/base.version"));
            }catch (Exception e){
                Log.d(tag, "no base version file!");
            }
        }
        String resVer;
        try{
            resVer = ReadUtils.readFileToString(curResPath + "/resource.version");
        }catch (Exception e){
            Log.d(tag, "no res version file!");
            resVer = "10000";
        }
        if(resVer == null || resVer.equals("")) {
            try {
                resVer = ReadUtils.readStream(activity.getAssets().open("game/resource.version"));
            } catch (Exception e) {
                Log.d(tag, "no res version file!");
            }
        }
        return String.format("%s.%s", baseVer, resVer);
    }

    /**
     * Removes all whitespace and line breaks. Null becomes "", so onRestart treats a missing
     * version as empty.
     */
    public final String stripWhitespace(String input) {
        if (input != null) {
            return input.replaceAll("\\s*|\t|\r|\n", "");
        }
        return "";
    }

    /**
     * Scales the root layout to a fixed width of 720 while keeping its aspect ratio, with integer
     * division truncating. Example: 1080x1920 gives height 1920*720/1080 = 1280. A zero width
     * throws before anything is put, so an empty object is returned.
     */
    public final JSONObject buildScreenSize(){
        FrameLayout frameLayout = egretNative.getRootFrameLayout();
        JSONObject jsonObject = new JSONObject();
        try {
            int height = (frameLayout.getHeight() * 720) / frameLayout.getWidth();
            jsonObject.put("width", 720);
            jsonObject.put("height", height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("SIZE", jsonObject.toString());
        return jsonObject;
    }

    /**
     * 供WebView中的JS通过"jsbind"调用的接口
     */
    public class JsBridge {
        /**
         * JavascriptInterface methods run on a WebView background thread, so every view change
         * below is posted to the UI thread.
         */
        @JavascriptInterface
        public void changeView() {
            Log.d(tag, "changeView get message: ");
            removeLoadingViews();
        }

        @JavascriptInterface
        public void changeLanguage(String message) {
            Log.d(tag, "changeLanguage get message: " + message);
            // Same flow as the Egret changeLanguage: store the language, then restart if hosted by
            // MainActivity.
            sdkManager.saveLanguage(message);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).restartLaunchActivity();
            }
        }

        @JavascriptInterface
        public void refresh() {
            Log.d(tag, "refresh get message: ");
            if (sdkManager != null) {
                SdkBridge sdkListener = sdkManager.sdkBridge;
                if (sdkListener != null) {
                    ((XxSdkBridgeImpl) sdkListener).refresh();
                }
            }
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).restartLaunchActivity();
            }
        }

        @JavascriptInterface
        public void startGame() {
            Log.d(tag, "start game get message: ");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", getVersion());
                //配置
                if(versionConfig != null){
                    jsonObject.put("versionConfig", new JSONObject(versionConfig));
                }
                if (sdkManager != null) {
                    jsonObject.put("thirdParams", sdkManager.responseString);
                    jsonObject.put("thirdChannel", getThirdChannel());
                    String curLanguage = sdkManager.resolveLanguage();
                    Log.e(tag, "当前设置的语言版本：" + curLanguage);
                    jsonObject.put("language", curLanguage);
                } else {
                    jsonObject.put("thirdParams", "");
                    jsonObject.put("thirdChannel", "");
                    jsonObject.put("language", "");
                }
                if (addressConfig != null) {
                    String loginServer = addressConfig.getHostWithPort();
                    if (loginServer != null)
                        jsonObject.put("loginServer", loginServer);
                    JSONObject extData = addressConfig.clientParams;
                    if (extData != null)
                        jsonObject.put("clientParams",extData.toString());
                }
            } catch (Exception e) {
                Log.d("eeee", Objects.requireNonNull(e.getMessage()));
                e.printStackTrace();
            }
            String jsonBase64Str;
            try {
                // NO_WRAP Base64 holds no line breaks or quotes, so the payload can sit inside a
                // single-quoted JS string literal. evaluateJavascript must run on the UI thread,
                // hence runOnUiThread.
                jsonBase64Str = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                activity.runOnUiThread(() -> webView.evaluateJavascript("javascript:startGame('" + jsonBase64Str + "')", value -> {
                    Log.d(tag, "call js start game");
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在UI线程上设置登录按钮是否可见
     *
     * @param visible true显示登录按钮，false隐藏登录按钮
     */

    public void setLoginVisibleOnUi(boolean visible) {
        activity.runOnUiThread(() -> GameLauncher.this.setLoginButtonVisibility(visible));
    }

    /**
     * Reports 103 for type 1 and 104 otherwise, then on the UI thread loads the game and stacks
     * bgImage and the centred spinner on top. If Egret initialization fails, only a toast is shown
     * and no overlays are added.
     */
    public void startGameLoad(){
        Log.d(tag, "addressConfig: " + addressConfig);
        gameUrl = addressConfig.getAddress();
        int dataType = 104;
        if(addressConfig.getType() == 1){
            dataType = 103;
        }
        sendDataType(dataType);
        activity.runOnUiThread(() -> {
            Log.d(tag, "gameUrl: " + gameUrl);
            Log.d(tag, "nativeAndroid: " + egretNative);
            if(egretNative != null) {
                if (!egretNative.initialize(gameUrl)) {
                    Toast.makeText(activity, "Initialize native failed.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The Egret root layout replaces any login screen set by the constructor.
                activity.setContentView(egretNative.getRootFrameLayout());
            }else{
                Log.d(tag, "loadGameUrl: " + gameUrl);
                webView.loadUrl(gameUrl);
                activity.setContentView(webView);
            }
            // show bg and loading view
            bgImage = new ImageView(activity);
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (AddressConfig.Holder.instance.getType() == 1) {
                bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_xx));
            } else {
                bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg));
            }
            if(egretNative != null) {
                egretNative.getRootFrameLayout().addView(bgImage);
            } else {
                // In WebView mode the overlays are added as children of the WebView itself, which
                // is why removal also goes through webView.
                webView.addView(bgImage);
            }
            loadingBar = new ProgressBar(activity);
            loadingBar.setIndeterminate(true);
            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            frameParam.gravity = Gravity.CENTER;
            loadingBar.setLayoutParams(frameParam);
            if(egretNative != null) {
                egretNative.getRootFrameLayout().addView(loadingBar);
            } else {
                webView.addView(loadingBar);
            }

        });
    }

    /**
     * Removes the overlays from the same container startGameLoad added them to, chosen by whether
     * egretNative is set. Views that are null are skipped.
     */
    public final void removeLoadingViews(){
        activity.runOnUiThread(() -> {
            if (bgImage != null) {
                if (egretNative != null) {
                    egretNative.getRootFrameLayout().removeView(bgImage);
                } else {
                    webView.removeView(bgImage);
                }
            }
            if (loadingBar != null) {
                if (egretNative != null) {
                    egretNative.getRootFrameLayout().removeView(loadingBar);
                } else {
                    webView.removeView(loadingBar);
                }

            }

        });
    }

    /**
     * A non-null gameIcon wins; otherwise the SDK factory's channelName is used.
     */
    public final String getThirdChannel(){
        String ret = AddressConfig.Holder.instance.gameIcon;
        return ret!= null ? ret : sdkManager.channelName;
    }
    /**
     * 检查版本是否更新
     * */

    public void onRestart() {
        // Compares local and remote base and resource versions and restarts the launch activity
        // when either one is out of date. Local values come from the downloaded folder or, if
        // empty, from assets. Remote values are fetched with up to 3 tries, and a random rnd query
        // parameter gives each request a distinct URL.
        String curResPath = preloadPath + this.toResourceDir(gameUrl);

        String localBaseVer = ReadUtils.readFileToString(curResPath + "/base.version");
        if (localBaseVer == null || localBaseVer.equals("")) {
            try {
                localBaseVer = ReadUtils.readStream(activity.getAssets().open("game/base.version"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String localResourceVer = ReadUtils.readFileToString(curResPath + "/resource.version");
        if (localResourceVer == null || localResourceVer.equals("")) {
            try {
                localResourceVer = ReadUtils.readStream(activity.getAssets().open("game/resource.version"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String serverBaseVer = ReadUtils.readUrlWithRetry(String.format(Locale.ENGLISH, "%s/base.version?rnd=%f", remoteBaseUrl, Math.random()), 3);
        String serverResourceVer = ReadUtils.readUrlWithRetry(String.format(Locale.ENGLISH, "%s/resource.version?rnd=%f", remoteBaseUrl, Math.random()), 3);
        String localBase = stripWhitespace(localBaseVer);
        String localResource = stripWhitespace(localResourceVer);
        String serverBase = stripWhitespace(serverBaseVer);
        String serverResource = stripWhitespace(serverResourceVer);
        Log.d(tag, String.format(Locale.ENGLISH, "onRestart local:%s.%s,remote:%s.%s",
                localBase, localResource, serverBase, serverResource));
        // An update is needed when local is empty and remote is not, or when remote is numerically
        // greater. Example: local "9" and remote "10" give 10 > 9, so a restart follows. An empty
        // remote never triggers one.
        boolean isBaseNeedUpdate = (localBase.equals("") && !serverBase.equals("")) ||
                (!serverBase.equals("") && (Integer.parseInt(serverBase) > Integer.parseInt(localBase)));
        boolean isResourceNeedUpdate = (localResource.equals("") && !serverResource.equals("")) ||
                (!serverResource.equals("") && (Integer.parseInt(serverResource) > Integer.parseInt(localResource)));
        if (isResourceNeedUpdate || isBaseNeedUpdate) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).restartLaunchActivity();
            }
        }
    }
}
