/*
 * Prepares the game files at launch and then opens MainActivity. The constructor decodes the
 * bundled path maps and shows the launch layout. checkConfig downloads XOR-encoded settings from
 * Base64 entry points, fills the shared AddressConfig, may ask for an app upgrade, and then calls
 * checkUpdate. checkUpdate branches on config.getType(): it unpacks bundled archives into a folder
 * named after the config address, compares base and resource versions, extracts downloaded zips
 * through tmp.zip, and moves images per the path maps. Network and file work block the calling
 * thread, while views and dialogs change through runOnUiThread.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wzsc.h5.dhzsd.R;
import com.qualevel.game.LaunchActivity;
import com.qualevel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import quatalor.jalronia.jalronia.jalronia.StringBuilderUtil;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.AddressConfig;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;

public class GameUpdater {

    private static final String TAG = "quatalor.tambourersfollowtune.jalronia.GameUpdater";

    /**
     * Launch activity that hosts the layout, the dialogs and the asset reads; it is finished when
     * MainActivity starts.
     */
    public Activity activity;
    public ProgressBar progressBar;
    public LinearLayout launchLayout;

    /**
     * Maps a file's path under resource/assets to its new relative path, decoded from game/vc. It
     * is null when that asset is missing or fails to decode, and moveImageResources is then
     * skipped.
     */
    public JSONObject versionConfig;
    /**
     * Second path map, from game/vc_obb. It is loaded only when ObbExtractor reports done and is
     * consulted when versionConfig has no entry for a file.
     */
    public JSONObject versionConfigObb;

    /**
     * Holds only the "/game/" suffix at first. The constructor prefixes the external files
     * directory, and startMainActivity passes the result on as preloadPath.
     */
    public String gameDir = "/game/";
    /**
     * Set only when the remote base version is newer; non-null means base.zip is downloaded before
     * anything else.
     */
    public String baseZipUrl;
    /**
     * Resource archive to fetch, either a patch named by upgrade.json or all.zip; null means no
     * resource download.
     */
    public String downloadUrl;
    /**
     * Expected sizes in bytes taken from size.json; they stay 0 when that file is absent or
     * unreadable.
     */
    public int baseSize;
    public int updateSize;

    // XOR key for the bundled version configs and the downloaded settings (GameLauncher reads it too)
    public static String keyString = "XOR_KEY_PLACEHOLDER";
    /**
     * UTF-8 bytes of keyString. xor uses them for the vc maps and for every fetched setting file.
     */
    public byte[] xorKey;

    public TextView progressText;
    /**
     * Expected size of the current download and the divisor for progress; it is set just before
     * each download.
     */
    public int totalBytes;

    public GameUpdater(Activity activity) {
        this.activity = activity;
        try {
            // The key is built first because the vc decoding below needs it.
            xorKey = keyString.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Decodes game/vc in place and parses it. A missing asset or bad JSON ends in the
            // catch and leaves the map null.
            byte[] vcBytes = ReadUtils.readBytes(this.activity.getAssets().open("game/vc"));
            if (vcBytes != null) {
                xor(vcBytes, xorKey);
                String jsonStr = new String(vcBytes, StandardCharsets.UTF_8);
                versionConfig = new JSONObject(jsonStr);
            }
            if (ObbExtractor.getInstance().isDone()) {
                byte[] vcObbBytes = ReadUtils.readBytes(this.activity.getAssets().open("game/vc_obb"));
                if (vcObbBytes != null) {
                    xor(vcObbBytes, xorKey);
                    String jsonStr = new String(vcObbBytes, StandardCharsets.UTF_8);
                    versionConfigObb = new JSONObject(jsonStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setContentView must come before the findViewById calls, which look up views in the
        // launch layout.
        this.activity.setContentView(R.layout.launch);
        launchLayout = activity.findViewById(R.id.launchUI);
        progressBar = activity.findViewById(R.id.progressBar);
        // The progress views stay hidden until showProgress runs for a download.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressText = activity.findViewById(R.id.tv_progress);
        progressText.setVisibility(View.INVISIBLE);
        // For an external files directory of /ext/files, gameDir becomes /ext/files/game/.
        gameDir = activity.getApplicationContext().getExternalFilesDir("") + gameDir;
    }

    /**
     * Must run off the main thread, since it downloads settings and may call checkUpdate directly.
     */
    public void checkConfig() {
        AddressConfig config = AddressConfig.Holder.instance;
        Properties properties = new Properties();
        try {
            List<String> propertiesList = new ArrayList<>();
            String fileName;
            // A region code of "ab" reads config_ab.properties; an empty code reads
            // config.properties.
            if (!SdkFactory.regionCode.equals("")) {
                fileName = String.format("config_%s.properties", SdkFactory.regionCode);
            } else {
                fileName = "config.properties";
            }
            propertiesList.add(fileName);

            List<String> urlList = new ArrayList<>();
            for (String prop : propertiesList) {
                properties.load(activity.getAssets().open(prop));
                // Reads up to three entry points, EntryPoint1 to EntryPoint3 in that order;
                // missing or empty values are skipped.
                for (int i = 1; i <= 3; i++) {
                    String url = properties.getProperty("EntryPoint" + i);
                    if (url != null && !url.equals("")) {
                        urlList.add(url);
                    }
                }
            }
            for (String base64URL : urlList) {
                Log.e(TAG, "entryPoint: base64EntryPoint: " + base64URL);
                // Each value is the Base64 text of a base URL. Base64.decode throws
                // IllegalArgumentException on bad input, which ends in the config error dialog.
                byte[] urlBytes = Base64.decode(base64URL.getBytes(), Base64.DEFAULT);
                String entryPoint = new String(urlBytes, StandardCharsets.UTF_8);
                Log.e(TAG, "entryPoint: entryPoint: " + entryPoint);
                // Fetches up to three files per entry point in a fixed order: region settings with
                // 10 tries, then channel settings only when a sub channel exists, then the package
                // file with 3 tries. Fields present in a later file overwrite earlier ones, and
                // the random rnd value gives each request a distinct URL.
                boolean settingSuccess = fetchConfig(String.format(Locale.ENGLISH, "%s/setting_%s_Android.bin?rnd=%f", entryPoint,
                        SdkFactory.regionCode, Math.random()), 10);
                String channel = SubChannelUtils.getSubChannel(activity);
                boolean channelSuccess = true;
                if (channel != null) {
                    channelSuccess = fetchConfig(String.format(Locale.ENGLISH, "%s/setting_%s_%s_Android.bin?rnd=%f", entryPoint,
                            SdkFactory.regionCode, channel, Math.random()), 10);
                }
                // Dots in the package name become underscores: com.example.game fetches
                // com_example_game.bin.
                String packageBin = activity.getApplication().getPackageName().replace(".", "_");
                boolean packageSuccess = fetchConfig(String.format(Locale.ENGLISH, "%s/%s.bin?rnd=%f", entryPoint, packageBin, Math.random()), 3);
                // fetchConfig fails only when bytes arrived but could not be decoded or parsed; a
                // file that never downloads counts as success. One such failure shows the retry
                // dialog and ends the whole check.
                if (!settingSuccess || !channelSuccess || !packageSuccess) {
                    showRetryDialog(activity.getString(R.string.unknown_error));
                    return;
                }
                // The first entry point that leaves a positive type ends the loop; otherwise the
                // next entry point's files are applied on top.
                if (config.getType() > 0) {
                    break;
                }
            }
            // Build numbers are compared as floats with the installed versionCode: forceBuild
            // "105" with versionCode 104 shows the dialog, while "104" does not. forceBuild is
            // checked before noForceBuild, so it wins when both are newer.
            if (config.forceBuild != null && config.forceUrl != null && Float.parseFloat(config.forceBuild) > getVersionCode()) {
                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.upgrade_force)
                            .setIcon(android.R.drawable.ic_dialog_info);
                    builder.setPositiveButton(R.string.ok,
                            (dialog, which) -> {
                                Uri uri = Uri.parse(AddressConfig.Holder.instance.forceUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                                // The process exits right after opening forceUrl, so this path
                                // never reaches checkUpdate.
                                System.exit(0);
                            });
                    // Fixed to true here, so the forced dialog gets no cancel button and offers
                    // only the upgrade.
                    boolean isinternalupgrade = true;
                    if (!isinternalupgrade) {
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                            new Thread(() -> checkUpdate()).start();
                        });
                    }
                    builder.show();
                });
            } else if (config.noForceBuild != null && config.forceUrl != null && Float.parseFloat(config.noForceBuild) > getVersionCode()) {
                activity.runOnUiThread(() -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.upgrade_force)
                            .setIcon(android.R.drawable.ic_dialog_info);
                    builder.setPositiveButton(R.string.ok,
                            (dialog, which) -> {
                                Uri uri = Uri.parse(AddressConfig.Holder.instance.forceUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                                System.exit(0);
                            });
                    // Fixed to false here, so this dialog does get a cancel button.
                    boolean isinternalupgrade = false;
                    if (!isinternalupgrade) {
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                            // Cancel continues with checkUpdate on a new thread, because the
                            // dialog callback runs on the main thread and checkUpdate blocks on
                            // network I/O.
                            new Thread(() -> checkUpdate()).start();
                        });
                    }
                    builder.show();
                });
            } else {
                // No newer build is required, so the update check continues on the current thread.
                checkUpdate();
            }

        } catch (Exception e) {
            // Any exception while reading the properties, decoding the entry points or parsing
            // build numbers ends here. Try again starts LaunchActivity, and quit ends the process.
            e.printStackTrace();
            activity.runOnUiThread(() -> {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage("config error")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false)
                        .setPositiveButton(R.string.try_again,
                                (dialog, which) -> {
                                    Intent intent = new Intent(activity, LaunchActivity.class);
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    activity.startActivity(intent);
                                })
                        .setNegativeButton(R.string.quit_game, (dialog, which) -> System.exit(0)).show();
            });
        }
    }

    /**
     * Returns false only when bytes arrived but could not be decoded or parsed. When nothing
     * downloads it returns true and leaves AddressConfig untouched.
     */
    public final boolean fetchConfig(String url, int retryCount) {
        AddressConfig config = AddressConfig.Holder.instance;
        byte[] bytes = null;
        Log.d("URL:", url);

        int timeout = 5;
        for (int j = 0; j < retryCount; j++) {
            // The timeout grows with each attempt: a retryCount of 3 allows 5 s, 10 s and 15 s.
            timeout = (j + 1) * 5;
            try {
                bytes = ReadUtils.downloadBytes(url, timeout * 1000);
                if (bytes != null) break;

            } catch (Exception e) {
                Log.d("ReadUtils", url + ":" + e.getMessage());
                // An exception whose message is "404" stops retrying at once.
                if (e.getMessage().equals("404")) {
                    break;
                }
                e.printStackTrace();
            }
        }

        if (bytes != null) {// decode config file
            try {
                // Decoded in place with the same key as the vc maps.
                xor(bytes, xorKey);
                String jsonStr = new String(bytes, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(jsonStr);
                int versionCode = getVersionCode();
                // A key for the installed build, such as "Android12" for versionCode 12, takes
                // precedence over testMode for defaultType.
                String androidKey = String.format(Locale.ENGLISH, "Android%d", versionCode);
                if (json.has(androidKey)) {
                    config.defaultType = json.getInt(androidKey);
                } else if (json.has("testMode")) {
                    config.defaultType = json.getInt("testMode");
                }
                // Each field is written only when present, so a later file changes only the fields
                // it contains.
                if (json.has("webVer")) {
                    config.webVer = json.getInt("webVer");
                }
                if (json.has("nativeRender")) {
                    config.nativeRender = json.getInt("nativeRender");
                }
                if (json.has("url")) {
                    config.url = json.getString("url");
                }
                if (json.has("webUrl")) {
                    config.webUrl = json.getString("webUrl");
                }
                if (json.has("tsUrl")) {
                    config.tsUrl = json.getString("tsUrl");
                }
                if (json.has("tsWebUrl")) {
                    config.tsWebUrl = json.getString("tsWebUrl");
                }
                if (json.has("update")) {
                    config.updateUrl = json.getString("update");
                }
                if (json.has("forceBuild")) {
                    config.forceBuild = json.getString("forceBuild");
                }
                if (json.has("noForceBuild")) {
                    config.noForceBuild = json.getString("noForceBuild");
                }
                if (json.has("forceUrl")) {
                    config.forceUrl = json.getString("forceUrl");
                }
                if (json.has("checkTime")) {
                    config.checkTime = json.getInt("checkTime");
                }
                if (json.has("tsLoginServer")) {
                    config.tsLoginServer = json.getString("tsLoginServer");
                }
                if (json.has("loginServer")) {
                    config.loginServer = json.getString("loginServer");
                }
                if (json.has("loginKey")) {
                    config.loginKey = json.getString("loginKey");
                }
                if (json.has("loginPort")) {
                    config.loginPort = json.getInt("loginPort");
                }
                if (json.has("loginWebPort")) {
                    config.loginWebPort = json.getInt("loginWebPort");
                }
                if (json.has("productPrefix")) {
                    config.productPrefix = json.getString("productPrefix");
                }
                if (json.has("productIdMap")) {
                    config.productIdMap = json.getJSONObject("productIdMap");
                }
                if (json.has("gameIcon")) {
                    config.gameIcon = json.getString("gameIcon");
                }
                if (json.has("extra")) {
                    config.extraConfig = json.getJSONObject("extra");
                }
                if (json.has("clientParams")) {
                    config.clientParams = json.getJSONObject("clientParams");
                }
                if (json.has("payUrl")) {
                    config.setPayUrl(json.getString("payUrl"));
                }
            } catch (Exception e) {
                // Fields assigned before the failing one stay in AddressConfig.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Must run off the main thread, since it reads URLs and writes files while blocking.
     */
    public final void checkUpdate() {
        AddressConfig config = AddressConfig.Holder.instance;
        Log.e(TAG, StringBuilderUtil.newBuilder("currentMode: ").append(config.getType()).toString());
        // Type 0 shows the network retry dialog and goes no further.
        if (config.getType() == 0) {
            showRetryDialog(activity.getString(R.string.check_network));
        } else if (config.getType() == 2) {
            try {
                // game/infobs holds "key|shift" once whitespace is stripped. Anything other than
                // exactly two parts copies nothing, and a shift that does not parse skips the copy
                // through the catch.
                String packInfo = ReadUtils.readStream(activity.getAssets().open("game/infobs"));
                if (packInfo != null) {
                    String parts = stripWhitespace(packInfo);
                    String[] subParts = parts.split("\\|");
                    if (subParts.length == 2) {
                        String zipKey = subParts[0];
                        // shift moves the letters and digits of the asset folder names through
                        // shiftLetters.
                        int shift = Integer.parseInt(subParts[1]);
                        byte[] keyBytes = zipKey.getBytes(StandardCharsets.UTF_8);
                        // The target folder is derived from the config address by toDirName.
                        String localPath = gameDir + toDirName(AddressConfig.Holder.instance.getAddress());
                        String part1 = shiftLetters("encbs/encrbs", shift);
                        // Each archive is XOR-decoded with the infobs key and unzipped; it is
                        // skipped when its target folder already exists.
                        copyAssetDirectory("game/" + part1, localPath + "/resource", keyBytes);
                        String part2 = shiftLetters("encbs/encnbs", shift);
                        copyAssetDirectory("game/" + part2, localPath + "/resource/jsonBs", keyBytes);
                        String part3 = shiftLetters("encbs/encsbs", shift);
                        copyAssetDirectory("game/" + part3, localPath + "/js", keyBytes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts the game even when unpacking failed, since errors here are only printed.
            startMainActivity();
        } else if (config.getType() == 3) {
            // mode 3: nothing to do here
        } else {

            // Every other type shows the update background, unpacks the bundled archives and then
            // compares versions.
            activity.runOnUiThread(() -> launchLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_xx)));

            try {
                String packInfo = ReadUtils.readStream(activity.getAssets().open("game/info"));
                // Used when game/info is missing or malformed. A shift that does not parse stays
                // 0.
                String zipKey = "XOR_KEY_PLACEHOLDER";
                int shift = 0;
                if (packInfo != null) {
                    String parts = stripWhitespace(packInfo);
                    String[] subParts = parts.split("\\|");
                    if (subParts.length == 2) {
                        zipKey = subParts[0];
                        try {
                            shift = Integer.parseInt(subParts[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                byte[] keyBytes = zipKey.getBytes(StandardCharsets.UTF_8);
                String localPath = gameDir + toDirName(AddressConfig.Holder.instance.getAddress());
                String part1 = shiftLetters("enc/encs", shift);
                // Four archives go to js, resource, resource/json and resource/language, and each
                // is skipped if its folder exists.
                copyAssetDirectory("game/" + part1, localPath + "/js", keyBytes);
                String part2 = shiftLetters("enc/encr", shift);
                copyAssetDirectory("game/" + part2, localPath + "/resource", keyBytes);
                String part3 = shiftLetters("enc/encn", shift);
                copyAssetDirectory("game/" + part3, localPath + "/resource/json", keyBytes);
                String part4 = shiftLetters("enc/encl", shift);
                copyAssetDirectory("game/" + part4, localPath + "/resource/language", keyBytes);
                ObbExtractor guide = ObbExtractor.getInstance();
                // ObbExtractor gets the same folder and the progress views, and it runs before the
                // version check.
                guide.init(localPath, this.activity, progressBar, this.progressText, SdkFactory.regionCode);
                guide.extract();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String updateUrl = config.getUpdateUrl();
            String localPath = gameDir + toDirName(config.getAddress());
            // The local version prefers the copy in the download folder and falls back to the
            // bundled asset; the resource version below is read the same way.
            String baseVersionLocal = ReadUtils.readFileToString(localPath + "/base.version");
            if (baseVersionLocal == null || baseVersionLocal.equals("")) {
                try {
                    baseVersionLocal = ReadUtils.readStream(this.activity.getAssets().open("game/base.version"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e(TAG, "baseVersionLocal：" + baseVersionLocal);

            String resVersionLocal = ReadUtils.readFileToString(localPath + "/resource.version");
            if (resVersionLocal == null || resVersionLocal.equals("")) {
                try {
                    resVersionLocal = ReadUtils.readStream(this.activity.getAssets().open("game/resource.version"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e(TAG, "resVersionLocal：" + resVersionLocal);

            String baseVersionURL = String.format(Locale.ENGLISH, "%s/base.version?rnd=%f", updateUrl, Math.random());
            // Each remote version is read with three tries; a failed read becomes "" after
            // stripWhitespace.
            String baseVersionRemote = ReadUtils.readUrlWithRetry(baseVersionURL, 3);
            String resVersionURL = String.format(Locale.ENGLISH, "%s/resource.version?rnd=%f", updateUrl, Math.random());
            String resVersionRemote = ReadUtils.readUrlWithRetry(resVersionURL, 3);

            // After this all four values are non-null, and "" stands for an unknown version.
            baseVersionLocal = stripWhitespace(baseVersionLocal);
            resVersionLocal = stripWhitespace(resVersionLocal);
            baseVersionRemote = stripWhitespace(baseVersionRemote);
            resVersionRemote = stripWhitespace(resVersionRemote);

            System.out.println(String.format(Locale.ENGLISH, "local:%s.%s,remote:%s.%s", baseVersionLocal, resVersionLocal, baseVersionRemote, resVersionRemote));

            boolean downloadResource = false;
            // A base update happens when the remote version is known and either no local one
            // exists or the remote number is larger: local "3" with remote "4" gives base.zip?v=4.
            if ((baseVersionLocal.equals("") && !baseVersionRemote.equals("")) || (!baseVersionRemote.equals("") && Integer.parseInt(baseVersionRemote) > Integer.parseInt(baseVersionLocal))) {//更新base.zip
                baseZipUrl = StringBuilderUtil.concat(updateUrl, "/base.zip?v=", baseVersionRemote);
                // A new base clears the local resource version, so the resource check below asks
                // for the full archive.
                resVersionLocal = "";
            }

            if ((resVersionLocal.equals("") && !resVersionRemote.equals("")) || (!resVersionRemote.equals("") && Integer.parseInt(resVersionRemote) > Integer.parseInt(resVersionLocal))) {//更新resource.zip包

                // Without a local resource version the full archive is used, with v joining both
                // versions: base "4" and resource "7" give all.zip?v=47.
                if (resVersionLocal.equals("")) {
                    downloadResource = true;
                    downloadUrl = updateUrl + "/all.zip?v=" + baseVersionRemote + resVersionRemote;
                } else {
                    String upgradeJsonURL = String.format(Locale.ENGLISH, "%s/upgrade.json?rnd=%f", updateUrl, Math.random());
                    String upgradeJSON = ReadUtils.readUrlWithRetry(upgradeJsonURL, 3);
                    if (upgradeJSON != null) {
                        try {
                            JSONObject upgradeConfig = new JSONObject(upgradeJSON);
                            // upgrade.json maps the local resource version to a patch name, so
                            // {"6": "p6.zip"} with local "6" gives updateUrl/p6.zip. A missing key
                            // throws, is caught, and leaves downloadUrl as it was.
                            String upzipname = upgradeConfig.getString(resVersionLocal);
                            downloadUrl = String.format(Locale.ENGLISH, "%s/%s", updateUrl, upzipname);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With no patch name the full archive is used instead.
                    if (downloadUrl == null) {
                        downloadResource = true;
                        downloadUrl = updateUrl + "/all.zip?v=" + baseVersionRemote + resVersionRemote;
                    }
                }
            }

            File pFile = new File(localPath);
            if (!pFile.exists()) {
                pFile.mkdirs();
            }


            // size.json always supplies "base", then "all" for a full archive or the local
            // resource version for a patch. A missing resource size cancels the resource download.
            // A read or parse failure leaves the sizes as they were, and with 0 the progress shows
            // 100%.
            if (baseZipUrl != null || downloadUrl != null) {
                String sizeJsonURL = String.format(Locale.ENGLISH, "%s/size.json?rnd=%f", updateUrl, Math.random());
                String sizeJSON = ReadUtils.readUrlWithRetry(sizeJsonURL, 3);
                if (sizeJSON != null) {
                    try {
                        JSONObject upgradeConfig = new JSONObject(sizeJSON);
                        baseSize = Integer.parseInt(upgradeConfig.getString("base"));
                        if (downloadResource) {
                            if (upgradeConfig.has("all")) {
                                updateSize = Integer.parseInt(upgradeConfig.getString("all"));
                            } else {
                                downloadUrl = null;
                            }
                        } else {
                            if (upgradeConfig.has(resVersionLocal)) {
                                updateSize = Integer.parseInt(upgradeConfig.getString(resVersionLocal));
                            } else {
                                downloadUrl = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            if (baseZipUrl != null) {
                showProgress();
                // localPath ends with '/', so tmp.zip lands inside it. A leftover file is deleted
                // first because downloadFile appends.
                String tmpPath = localPath + "tmp.zip";
                File binfile = new File(tmpPath);
                if (binfile.exists()) {
                    binfile.delete();
                }

                totalBytes = baseSize;
                // A failed base download or extraction ends with the quit dialog and skips the
                // resource download.
                if (!downloadFile(baseZipUrl, binfile) || !extractZip(binfile)) {
                    final String message = activity.getString(R.string.update_fail);
                    showQuitDialog(message);
                } else {
                    // updateFromUrl then handles the resource archive, moves the images and starts
                    // the game.
                    if (downloadUrl != null) {
                        updateFromUrl(localPath);
                    } else {
                        if (versionConfig != null) {
                            moveImageResources();
                        }
                        startMainActivity();
                    }
                }
            } else if (downloadUrl != null) {
                showProgress();
                updateFromUrl(localPath);
            } else {
                // Nothing newer is available, so the game starts directly.
                startMainActivity();
            }
        }
    }

    /**
     * The dialog cannot be dismissed. Try again opens LaunchActivity with the launcher action and
     * category without finishing this activity, and quit exits the process.
     */
    public final void showRetryDialog(final String errMsg) {
        final Activity thisActivity = this.activity;
        this.activity.runOnUiThread(() -> {
            new AlertDialog.Builder(thisActivity)
                    .setTitle(R.string.alert)
                    .setMessage(errMsg)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .setPositiveButton(R.string.try_again,
                            (dialog, which) -> {
                                Intent intent = new Intent(thisActivity, LaunchActivity.class);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                activity.startActivity(intent);
                            })
                    .setNegativeButton(R.string.quit_game, (dialog, which) -> System.exit(0)).show();
        });
    }

    /**
     * Runs on the UI thread: it passes gameDir as preloadPath, turns off the transition animation
     * and finishes the launch activity.
     */
    public final void startMainActivity() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("preloadPath", gameDir);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        });
    }

    public final String stripWhitespace(String str) {
        if (str != null) {
            // Removes every whitespace character and maps null to "": " 12\r\n" becomes "12".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            str = m.replaceAll("");
        } else {
            str = "";
        }
        return str;
    }

    public final void copyAssetDirectory(String filePath, String localPath, byte[] key) {
        AssetManager am = this.activity.getAssets();
        File pFile = new File(localPath);
        // An existing target folder counts as already unpacked, so its contents are never
        // refreshed here.
        if (pFile.exists()) {
            return;
        }
        pFile.mkdirs();
        try {
            byte[] buf1 = ReadUtils.readBytes(am.open(filePath));
            // The archive is decoded and unzipped in memory; any failure is only printed.
            xor(buf1, key);
            unzipBytes(buf1, localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts lowercase and uppercase letters within their alphabet and digits within 0-9, and
     * leaves other characters such as '/' as they are: key 3 turns "y9/" into "b2/".
     */
    public final String shiftLetters(String input, int key) {
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char inChar = input.charAt(i);

            if (inChar >= 'a' && inChar <= 'z') {
                inChar = (char) ((inChar - 'a' + key) % 26 + 'a');
            } else if (inChar >= 'A' && inChar <= 'Z') {
                inChar = (char) ((inChar - 'A' + key) % 26 + 'A');
            } else if (inChar >= '0' && inChar <= '9') {
                inChar = (char) ((inChar - '0' + key) % 10 + '0');
            }
            output.append(inChar);
        }
        return output.toString();
    }

    public final void moveImageResources() {
        // toDirName leaves a trailing '/', so the root joins to ".../resource/assets" without an
        // extra slash.
        String resourcePath = StringBuilderUtil.concat(gameDir + toDirName(AddressConfig.Holder.instance.getAddress()), "resource/assets");
        File imageFile = new File(StringBuilderUtil.concat(resourcePath, "/image"));
        if (imageFile.exists()) {
            moveResourceFiles(imageFile, resourcePath);
        }
    }

    /**
     * Returns true only when an HTTP 200 body is read to its end; a failure after some data leaves
     * a partial file.
     */
    public final boolean downloadFile(String url, File binfile) {
        Log.d("GameUpdater", url);
        boolean success = true;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // Appends to binfile, so callers delete any old file first.
                fos = new FileOutputStream(binfile, true);
                byte[] buffer = new byte[4096];
                int totalReceivedBytes = 0;
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                    totalReceivedBytes += bytesRead;
                    // Copied to an effectively final local so the lambda sees this chunk's running
                    // count.
                    int finalTotalReceivedBytes = totalReceivedBytes;
                    // One UI update is posted per chunk of up to 4096 bytes.
                    activity.runOnUiThread(() -> {
                        int progress;
                        if (totalBytes > finalTotalReceivedBytes) {
                            // Long arithmetic keeps the product from overflowing, since 30,000,000
                            // bytes times 100 exceeds the int range. With 2,000,000 of 8,000,000
                            // bytes received the bar shows 25. A totalBytes of 0, or no larger
                            // than the count received, shows 100.
                            progress = (int) ((long) finalTotalReceivedBytes * 100 / totalBytes);
                        } else {
                            progress = 100;
                        }
                        progressBar.setProgress(progress);
                        progressText.setText(progress + "%");
                    });
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Extracts an in-memory zip under localPath. Failures are only printed, and the first failing
     * entry stops extraction while keeping earlier files.
     */
    public final void unzipBytes(byte[] zipBytes, String localPath) {
        String savePath = StringBuilderUtil.concat(localPath, "/");
        try {
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(zipBytes));
            ZipEntry entry;
            String pathName;
            while ((entry = zin.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];
                    pathName = entry.getName();
                    // resolveEntry throws for an entry that would land outside savePath, and that
                    // stops extraction.
                    File file = resolveEntry(savePath, pathName);
                    // Entries whose names end in '/' are directories.
                    if (pathName.endsWith("/")) {
                        file.mkdirs();
                        continue;
                    }
                    File parent = new File(Objects.requireNonNull(file.getParent()));
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                    int num;
                    while ((num = zin.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, num);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            zin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts tmp.zip into its own folder, which is localPath. It returns false at the first
     * failing entry and deletes the archive only after success.
     */
    public final boolean extractZip(File binfile) {

        String savePath = binfile.getParent() + "/";
        try {
            FileInputStream fis = new FileInputStream(binfile.getAbsolutePath());
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            String pathName;
            while ((entry = zin.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];
                    pathName = entry.getName();
                    File file = resolveEntry(savePath, pathName);
                    if (pathName.endsWith("/")) {
                        file.mkdirs();
                        continue;
                    }
                    File parent = new File(Objects.requireNonNull(file.getParent()));
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
                    int num;
                    while ((num = zin.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, num);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            zin.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        binfile.delete();
        return true;
    }


    /**
     * Compares canonical paths: with savePath /d/g/, the entry "../x" resolves to /d/x and throws.
     * The added separator keeps /d/gx from counting as inside /d/g.
     */
    private static File resolveEntry(String savePath, String pathName) throws IOException {
        File base = new File(savePath).getCanonicalFile();
        File file = new File(savePath + pathName);
        String target = file.getCanonicalPath();
        String basePath = base.getPath();
        if (!target.equals(basePath) && !target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + pathName);
        }
        return file;
    }

    /**
     * Walks sourceDir recursively and renames every file that a path map lists.
     */
    public final void moveResourceFiles(File sourceDir, String rootPath) {
        File[] files = sourceDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                moveResourceFiles(file, rootPath);
            } else {
                // The lookup key is the path after rootPath: a rootPath of ".../resource/assets"
                // and a file ".../resource/assets/image/a.png" give "/image/a.png".
                String srcpath = file.getAbsolutePath().replace(rootPath, "");
                if (versionConfig != null) {
                    String tagPath = versionConfig.optString(srcpath, "");
                    if (tagPath.equals("")) {
                        if (versionConfigObb != null) {
                            tagPath = versionConfigObb.optString(srcpath, "");
                        }
                    }
                    if (!tagPath.equals("")) {
                        // The mapped path is appended to rootPath, and its parent folders are
                        // created before the rename; files without a mapping stay where they are.
                        tagPath = StringBuilderUtil.concat(rootPath, tagPath);
                        String parentPath = tagPath.substring(0, tagPath.lastIndexOf("/"));
                        File newfile = new File(parentPath);
                        if (!newfile.exists()) {
                            newfile.mkdirs();
                        }
                        file.renameTo(new File(tagPath));
                    }
                }
            }
        }
    }


    /**
     * Downloads downloadUrl into basePath plus tmp.zip with updateSize as the progress total. On
     * success it moves images when versionConfig exists and starts the game; on failure it shows
     * the quit dialog.
     */
    public final void updateFromUrl(String basePath) {
        String tmpPath = StringBuilderUtil.concat(basePath, "tmp.zip");
        File binfile = new File(tmpPath);
        if (binfile.exists()) {
            binfile.delete();
        }
        totalBytes = updateSize;

        if (downloadFile(downloadUrl, binfile) && extractZip(binfile)) {
            if (versionConfig != null) {
                moveImageResources();
            }
            startMainActivity();
        } else {
            final String message = activity.getString(R.string.update_fail);
            showQuitDialog(message);
        }
    }

    /**
     * Offers only quitting and cannot be dismissed.
     */
    public final void showQuitDialog(final String errMsg) {
        final Activity thisActivity = this.activity;
        this.activity.runOnUiThread(() -> {
            new AlertDialog.Builder(thisActivity)
                    .setTitle(R.string.alert)
                    .setMessage(errMsg)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .setNegativeButton(R.string.quit_game, (dialog, which) -> System.exit(0)).show();
        });
    }

    /**
     * 获取应用程序版本号
     */
    public final int getVersionCode() {
        // Stays 0 when the lookup fails, which makes any positive forceBuild count as newer.
        int versionCode = 0;
        try {
            Context context = activity.getApplicationContext();
            String pkName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * XORs in place with the key repeated: with a 3-byte key, byte 4 uses key[1]. Applying it
     * again with the same key restores the data.
     */
    public final byte[] xor(byte[] data, byte[] key) {
        int keyLength = key.length;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % keyLength]);
        }
        return data;
    }

    public final String toDirName(String dn) {
        int index = dn.lastIndexOf('/');
        dn = dn.substring(0, index + 1);
        dn = dn.replaceFirst("://", "/");
        dn = dn.replace(":", "#0A");
        return dn;
    }

    /**
     * Shows both progress views on the UI thread; it is called only just before a download starts.
     */
    public final void showProgress() {
        this.activity.runOnUiThread(() -> {
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }
        });
    }
}
