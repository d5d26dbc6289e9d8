/*
 * Answers, from one JDK HttpServer on the loopback address, every path the launcher, the game page
 * and the SDK request. handle picks a handler by path, and the two SDK PHP entries then pick an
 * operation by their do or op form value. Accounts, sessions, SMS codes, device lists, gift
 * claims, coupons and orders live in maps on the instance, so answers depend on earlier requests.
 * A login, for example, makes a session whose id later requests pass back as phpsessid, or as
 * token to the game's login check. start must run before any request is answered, and stop frees
 * the port. Between requests a test may change the public settings fields or read what was
 * recorded.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the servers the app talks to, which cannot be had here:
 * the launcher's settings server and update CDN (setting_XX_Android.bin, the package .bin,
 * base.version, resource.version, size.json, upgrade.json, base.zip, all.zip), the game page and
 * the game's login server (loginchecknative), and the SDK server face./poster./image.&lt;DOMAIN&gt;
 * (/mpsw/index.php by do, /mpsw/pm.php by op/do, the report and log paths).
 * Plain JDK HttpServer on 127.0.0.1. It keeps accounts, phone codes, sessions, gift codes, coupons
 * and orders in memory and computes each answer from the request. SMS codes are printed and can
 * be read with {@link #lastCode}. There is no pay service here, so orders stay unpaid.
 * SDK requests come through {@link StandInClient}, which keeps the original host in {@link #HOST_HEADER}.
 */
public class StandInServer {

    /**
     * Read only when a report or log post is recorded, where its value is put in front of the
     * path; a request that arrives without it is recorded with "null" in front.
     */
    public static final String HOST_HEADER = "X-Original-Host";
    /**
     * Used by main only when there is no argument and no standin.port system property.
     */
    public static final int DEFAULT_PORT = 18080;
    /**
     * Looked up by reflection in launcherKey. That class must be on the classpath with a public
     * static String field named keyString, or every .bin request ends as a 500.
     */
    private static final String LAUNCHER = "quatalor.tambourersfollowtune.jalronia.GameUpdater";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Shared by session ids, SMS codes, generated user names, generated passwords and gift codes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public final int port;
    /**
     * Prefix of every URL this server hands out, so clients are always sent back to the same port.
     */
    public final String base;
    /** setting_XX_Android.bin and the package .bin, as JSON objects; tests may change them. */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /**
     * Its extra.appId is also what loginCheck compares against the appid parameter.
     */
    public final Map<String, Object> packageSettings = new LinkedHashMap<>();
    /** Sub-channel .bin files by sub-channel name (none by default: 404). */
    public final Map<String, Map<String, Object>> channelSettings = new ConcurrentHashMap<>();
    /**
     * Announced in base.version and written into base.zip. cdn reads it once per request, so a
     * change made mid-request cannot split the two.
     */
    public volatile int baseVersion = 1;
    /** Answers without a length (chunked), as some servers do; tests may turn it on. */
    public volatile boolean chunked;
    /**
     * Also sets how many patches upgrade.json and size.json list: one for each older version from
     * 1 up to resVersion - 1.
     */
    public volatile int resVersion = 1;
    /** The SDK's checkVersion: the newest app version and whether it is forced; the captcha switches. */
    public volatile int latestVersionCode = 1;
    /**
     * Chooses update_type "3" over "1" in checkVersion, but only when latestVersionCode is newer
     * than the client.
     */
    public volatile boolean forceUpdate;
    /**
     * Passed through unchanged as passport_check.login and passport_check.register in
     * checkVersion.
     */
    public volatile int captchaLogin, captchaRegister;
    /** Whether an activity runs (the activity float ball's page, the red-packet event); tests may turn it on. */
    public volatile boolean activity;
    /** The notice pop-up before login (news: show 1 points at the notice page), the red-packet pay dialog (ym_hb 1),
     *  the new version's download type ("1" in the browser, "2" in the app); tests may change them. */
    public volatile int popImage, ymHb;
    /**
     * Copied into download_type of every checkVersion reply, including replies that offer no
     * update.
     */
    public volatile String downloadType = "2";
    /** Every report/log post and every login check, in order ("path do/event"). */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The params of each report/log post ("path" added), in order. */
    public final List<Map<String, String>> reportParams = new CopyOnWriteArrayList<>();
    /**
     * Names of accounts whose token passed /loginchecknative, in order; a failed check adds
     * nothing.
     */
    public final List<String> loginChecks = new CopyOnWriteArrayList<>();

    /**
     * Keyed by the account's current name; accountUp moves an account to its new key.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /**
     * Keyed by session id. A phone-code session holds a phone and no account until it is used up.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /**
     * One pending code per phone number: a newer SMS replaces the older code, and a successful
     * checkCode removes it.
     */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /**
     * Keyed by order id; orders are never removed, so a /pay/ page can show any order made since
     * start.
     */
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /**
     * Device uuid to the names logged in on it, with the most recent last; login fills it and
     * getuuid reads it.
     */
    private final Map<String, List<String>> devices = new ConcurrentHashMap<>();
    /**
     * A plain list, read and changed only from account (through signedInAccount), which holds the
     * server's lock.
     */
    private final List<Gift> gifts = new ArrayList<>();
    /**
     * Names handed out by get_reg_user and not yet registered. reg removes a name from here and
     * marks the new account quick when the name was present.
     */
    private final List<String> generated = new CopyOnWriteArrayList<>();
    /**
     * Advanced only inside the synchronized account and pay methods, so each uid, order suffix and
     * coupon id is issued once; uids start at 100001.
     */
    private int nextUid = 100001, nextOrder = 1, nextCoupon = 1;
    private HttpServer server;

    /**
     * pwd holds the MD5 hex of the password and session the id from the last successful login.
     * pendingPhone, and newName with newPwd, hold a phone bind or a name upgrade between its code
     * request and its confirmation.
     */
    static class Account {
        String uid, uname, pwd, session = "", phone = "", pendingPhone, newName, newPwd, trueName = "", idCard = "";
        /**
         * logins counts successful logins; the first sets isNew to 1 in the login reply.
         */
        int adult, logins; // adult: 0 not verified, 1 adult, 2 minor
        /**
         * True only for a name first handed out by get_reg_user; accountUpCode upgrades only such
         * accounts.
         */
        boolean quick;
        /**
         * Gift hd to the code this account claimed, at most one code per gift.
         */
        final Map<String, String> giftCodes = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
    }

    /**
     * A login session has account set. A phone-code session has phone set and no account. resetFor
     * is set once getpwd_mobile_check has passed for that account.
     */
    static class Session {
        String id, phone;
        Account account, resetFor;
    }

    /**
     * amount keeps the oiM text as it was sent, and price keeps its parsed number, which the
     * minors' limits are checked against.
     */
    static class Order {
        String oi, uid, product, ext, amount;
        double price;
    }

    /**
     * left is the stock still to hand out. needPhone and needIdCard gate a claim on a bound phone
     * and on real-name verification.
     */
    static class Gift {
        String hd, name, content, usage;
        int left;
        boolean needPhone, needIdCard;
    }

    /**
     * expires is epoch milliseconds. oneMore 1 lets a coupon that is no longer usable be reissued
     * once through receiveCoupon.
     */
    static class Coupon {
        String id, code, title, description;
        float money, min;
        long expires;
        boolean used;
        int oneMore;
    }

    /**
     * Points every game, update and login URL in the default settings at this server. Sets
     * extra.appId to "1", so loginCheck expects appid=1, and adds three gifts: the second needs a
     * bound phone and the third a verified identity.
     */
    public StandInServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        settings.put("testMode", 1);
        settings.put("webVer", 0);
        settings.put("nativeRender", 0);
        settings.put("url", base + "/game/index.html");
        settings.put("webUrl", base + "/game/index.html");
        settings.put("tsUrl", base + "/ts/index.html");
        settings.put("tsWebUrl", base + "/ts/index.html");
        settings.put("update", base + "/update");
        settings.put("checkTime", 300);
        // The login server's host and port are given separately, and both name this server.
        settings.put("loginServer", "http://127.0.0.1");
        settings.put("loginPort", port);
        settings.put("loginWebPort", port);
        settings.put("tsLoginServer", base);
        settings.put("loginKey", "standin");
        settings.put("clientParams", Collections.singletonMap("supportLang",
                List.of(Collections.singletonMap("lang", "zh"), Collections.singletonMap("lang", "en"))));
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("appId", "1");
        extra.put("appKey", "standin");
        extra.put("sdkChannel", "xinxin");
        packageSettings.put("extra", extra);
        packageSettings.put("productPrefix", "dhzsd.");
        // Order of these calls is the order gamecode lists the gifts and claimGift searches them.
        gift("1", "新手礼包", "金币x1000，体力x50", "游戏内设置-兑换码处输入", 100, false, false);
        gift("2", "绑定手机礼包", "钻石x100", "绑定手机后领取，游戏内兑换", 50, true, false);
        gift("3", "实名礼包", "钻石x200", "实名认证后领取，游戏内兑换", 50, false, true);
    }

    private void gift(String hd, String name, String content, String usage, int left, boolean needPhone, boolean needIdCard) {
        Gift g = new Gift();
        g.hd = hd;
        g.name = name;
        g.content = content;
        g.usage = usage;
        g.left = left;
        g.needPhone = needPhone;
        g.needIdCard = needIdCard;
        gifts.add(g);
    }

    /**
     * A port from the first argument wins over the standin.port property, which wins over
     * DEFAULT_PORT; an argument that is not a number makes parseInt throw.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        new StandInServer(port).start();
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // A cached pool gives concurrent requests their own threads. The maps are concurrent, and
        // account, pay and heart synchronize on the server so that each multi-step change is
        // applied as a whole.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            // Daemon workers do not by themselves keep the JVM running after a test ends.
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            // A delay of 0 closes the listener without waiting for open exchanges to finish; stop
            // before start does nothing.
            server.stop(0);
        }
    }

    /** The last SMS code "sent" to a phone (or to an account's pending change), null if none. */
    public String lastCode(String phone) {
        // checkCode removes a code once it accepts it, so after a successful check this gives null
        // again.
        return codes.get(phone);
    }

    public boolean hasAccount(String uname) {
        // Looks up the current name, so after accountUp the old name gives false.
        return accounts.containsKey(uname);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        // Order of the tests matters. .bin wins even under /update/. .html and /pay/ pages are
        // matched before the report catch-all, so an .html path under /sdk/ is served as a page.
        // Any exception becomes a 500 whose body is the exception text.
        try {
            String path = ex.getRequestURI().getPath();
            // Parsed before dispatch, so the request body is read even by paths that ignore it.
            Map<String, String> p = params(ex);
            if (path.endsWith(".bin")) {
                launcherSettings(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/update/")) {
                cdn(ex, path.substring("/update/".length()));
            } else if (path.equals("/loginchecknative")) {
                send(ex, 200, "application/json", GSON.toJson(loginCheck(p)));
            } else if (path.equals("/mpsw/index.php")) {
                json(ex, account(p.getOrDefault("do", ""), p));
            } else if (path.equals("/mpsw/pm.php")) {
                // pm.php takes op first and falls back to do, so a request that carries both is
                // handled by op.
                json(ex, pay(p.containsKey("op") ? p.get("op") : p.getOrDefault("do", ""), p));
            } else if (path.equals("/mpsw/p_change.php")) {
                json(ex, payType(p.getOrDefault("do", "")));
            } else if (path.equals("/mpsw/lyZt.php")) {
                json(ex, loginType(p));
            } else if (path.equals("/api/index.php") && "partnerAuthorizeCallback".equals(p.get("a"))) {
                json(ex, fail(-1, "微信授权失败：没有微信服务"));
            } else if (path.matches("/download/dhzsd_\\d+\\.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", zip("AndroidManifest.xml", "<manifest package=\"com.wzsc.h5.dhzsd\"/>"));
            } else if (path.endsWith(".html") || path.equals("/") || path.startsWith("/pay/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, p));
            } else if (path.endsWith(".php") || path.startsWith("/sdk/") || path.startsWith("/mvc/")) {
                // reportParams keeps this same map, so each recorded entry carries its path as
                // well.
                p.put("path", path);
                reportParams.add(p);
                reports.add(ex.getRequestHeaders().getFirst(HOST_HEADER) + path + " " + p.getOrDefault("do", p.getOrDefault("r", "")));
                json(ex, path.equals("/sdk/heart") ? heart(p) : ok());
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        // The query is parsed first and the body second into one map, so a body value replaces a
        // query value with the same key.
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    /** The SDK sends its form values as they are (not URL-encoded); encoded ones are decoded. */
    private static void form(String s, Map<String, String> p) {
        // getRawQuery gives null when the URL has no query.
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            // Only the first = splits a pair, so "a=b=c" stores a as "b=c"; a pair with no =
            // becomes a key with an empty value.
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                // Only values that contain % are decoded, so a raw + stays a + here, where
                // URLDecoder would turn it into a space; keys are never decoded.
                v = v.contains("%") ? URLDecoder.decode(v, "UTF-8") : v;
            } catch (IllegalArgumentException e) {
                // a raw '%' in a value: keep it as sent
            } catch (IOException e) {
                // UTF-8 support is required of every JVM, so this only satisfies the checked
                // exception.
                throw new IllegalStateException(e);
            }
            // A value spelled null is stored empty, so the isEmpty checks further on treat it as
            // missing; a repeated key keeps its last value.
            p.put(k, "null".equals(v) ? "" : v);
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells HttpServer there is no body, 0 selects chunked transfer, and a positive
        // length sends a fixed Content-Length; an empty body always takes -1, even when chunked is
        // on.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : chunked ? 0 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private void json(HttpExchange ex, Map<String, Object> reply) throws IOException {
        // Always status 200; failures show only in the ret and error fields of the JSON.
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    // ---------------------------------------------------------------- launcher settings and CDN

    private void launcherSettings(HttpExchange ex, String name) throws IOException {
        Map<String, Object> json = null;
        // The plain name is tested first because the sub-channel test below would cut a
        // negative-length substring from it. For example, "setting_XX_abc_Android.bin" looks up
        // channelSettings key "abc".
        if (name.equals("setting_XX_Android.bin")) {
            json = settings;
        } else if (name.startsWith("setting_XX_") && name.endsWith("_Android.bin")) {
            json = channelSettings.get(name.substring("setting_XX_".length(), name.length() - "_Android.bin".length()));
        } else if (name.equals("com_wzsc_h5_dhzsd.bin")) {
            json = packageSettings;
        }
        if (json == null) {
            send(ex, 404, "text/plain", "404");
            return;
        }
        // Serialized on every request, so a change to the maps shows on the next fetch. The JSON
        // bytes are XORed with the launcher's key, and since XOR with the same key undoes itself,
        // the launcher gets the JSON back.
        send(ex, 200, "application/octet-stream", xor(GSON.toJson(json).getBytes(StandardCharsets.UTF_8), launcherKey()));
    }

    /** The launcher's XOR key, read from the launcher itself. */
    public static byte[] launcherKey() {
        try {
            // get(null) reads the field statically; the key is read again on every call.
            Object key = Class.forName(LAUNCHER).getField("keyString").get(null);
            return ((String) key).getBytes(StandardCharsets.UTF_8);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("launcher key not readable", e);
        }
    }

    /**
     * The key repeats over the data: with a 3-byte key, byte 4 uses key[1]. The key must not be
     * empty, or i % key.length divides by zero.
     */
    public static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private void cdn(HttpExchange ex, String file) throws IOException {
        // Both versions are read once, so every file in one answer agrees even if a test changes
        // the fields meanwhile.
        int b = baseVersion, r = resVersion;
        switch (file) {
            case "base.version":
                send(ex, 200, "text/plain", String.valueOf(b));
                return;
            case "resource.version":
                send(ex, 200, "text/plain", String.valueOf(r));
                return;
            case "base.zip":
                send(ex, 200, "application/zip", baseZip(b));
                return;
            case "all.zip":
                send(ex, 200, "application/zip", resZip(r));
                return;
            case "upgrade.json":
            // With resVersion 3, upgrade.json is {"1":"patch_1.zip","2":"patch_2.zip"}, and
            // size.json has base and all plus keys 1 and 2, each the size of all.zip.
            case "size.json": {
                Map<String, Object> m = new LinkedHashMap<>();
                if (file.equals("size.json")) {
                    // The zips are built here only to measure them; the sizes are sent as decimal
                    // strings.
                    m.put("base", String.valueOf(baseZip(b).length));
                    m.put("all", String.valueOf(resZip(r).length));
                }
                for (int old = 1; old < r; old++) {
                    m.put(String.valueOf(old), file.equals("size.json") ? String.valueOf(resZip(r).length) : "patch_" + old + ".zip");
                }
                send(ex, 200, "application/json", GSON.toJson(m));
                return;
            }
            default:
                // The non-digits are stripped, so "patch_2.zip" gives 2. A patch is served only
                // below resVersion, and every patch is the whole resource zip; a number too large
                // for int makes parseInt throw, which handle answers with a 500.
                if (file.matches("patch_\\d+\\.zip") && Integer.parseInt(file.replaceAll("\\D", "")) < r) {
                    send(ex, 200, "application/zip", resZip(r));
                } else {
                    send(ex, 404, "text/plain", "404");
                }
        }
    }

    /** base.zip: the game's code and base.version, so the launcher knows it has this base. */
    private static byte[] baseZip(int version) throws IOException {
        // The entries depend only on the version, so every build for one version has the same
        // contents.
        return zip("base.version", String.valueOf(version),
                "js/main.js", "console.log('stand-in game code, base " + version + "');");
    }

    /** all.zip (and patches): the game's resources and resource.version. */
    private static byte[] resZip(int version) throws IOException {
        return zip("resource.version", String.valueOf(version),
                "resource/default.res.json", "{\"groups\":[],\"resources\":[]}");
    }

    /**
     * Arguments alternate entry name and entry text; an odd count makes nameText[i + 1] throw.
     */
    private static byte[] zip(String... nameText) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameText.length; i += 2) {
                zip.putNextEntry(new ZipEntry(nameText[i]));
                zip.write(nameText[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private String page(String path, Map<String, String> p) {
        String body;
        // Tested in order: the game index pages, /pay/, /mixed/, then the substrings agreement,
        // /activity/, privacy, service and notice. So /html/user_agreement.html gets the agreement
        // page and /activity/privacy.html the activity page.
        if (path.endsWith("/index.html") && (path.startsWith("/game/") || path.startsWith("/ts/"))) {
            // Defines window.startGame, which appends its base64 argument decoded and then calls
            // jsbind.changeView if the bridge has it. On load the page calls jsbind.startGame
            // once, when that exists.
            body = "<h1>game</h1><script>window.startGame=function(b64){document.body.insertAdjacentHTML('beforeend','<p>'+atob(b64)+'</p>');"
                    + "if(window.jsbind&&jsbind.changeView)jsbind.changeView();};"
                    + "if(window.jsbind&&jsbind.startGame)jsbind.startGame();</script>";
        } else if (path.startsWith("/pay/")) {
            // Takes the oi from the query; a missing oi looks up "" and shows the not-found text.
            Order o = orders.get(p.getOrDefault("oi", ""));
            body = o == null ? "<p>订单不存在</p>" : "<p>订单 " + o.oi + "：" + o.product + " ￥" + o.amount
                    + "</p><p>未支付（这里没有支付服务）</p>";
        } else if (path.startsWith("/mixed/")) {
            // the redpacket skin's page: the player from the bridge (window.android), sections the SDK opens
            body = "<h1>福利中心</h1><p id=\"u\"></p><p id=\"s\"></p><script>function show(t){document.getElementById('s').textContent=t;}"
                    + "window.xxWapMixedSDK={goGiftBag:function(){show('礼包');},goRedEnvelopes:function(){show('红包');},"
                    + "goNotice:function(){show('公告');},goCashCoupon:function(){show('代金券');},goBindPhone:function(){show('绑定手机');},"
                    + "goRealNameAuthentication:function(){show('实名认证');},goCustomerCenter:function(){show('客服中心');}};"
                    + "if(window.android)document.getElementById('u').textContent=JSON.parse(android.getUserData()).user_name;</script>";
        } else if (path.contains("agreement")) {
            body = "<h1>用户协议</h1><p>本协议由游戏运营方与用户订立。</p>";
        } else if (path.startsWith("/activity/")) {
            body = "<h1>" + (path.contains("coupon") ? "领券活动" : "红包活动") + "</h1>";
        } else if (path.contains("privacy")) {
            body = "<h1>隐私政策</h1><p>我们仅收集提供服务所需的信息。</p>";
        } else if (path.contains("service")) {
            body = "<h1>在线客服</h1><p>客服电话 400-000-0000</p>";
        } else if (path.contains("notice")) {
            body = "<h1>欢迎来到游戏</h1>";
        } else {
            body = "<h1>官网</h1>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- login check (game server)

    private Map<String, Object> loginCheck(Map<String, String> p) {
        // appid is checked before the token. After that the token must name a session with an
        // account whose uid equals the uid parameter. For example, the token from uid 100001's
        // login sent with uid=100002 gives code 1.
        Session s = sessions.get(p.getOrDefault("token", ""));
        Map<String, Object> r = new LinkedHashMap<>();
        // extra must stay a Map, or the cast throws and handle answers 500. appId is compared with
        // equals against the string parameter, so a non-string value never matches and every check
        // gives code 2; with no appId the check is skipped.
        Object appId = ((Map<?, ?>) packageSettings.getOrDefault("extra", Collections.emptyMap())).get("appId");
        if (appId != null && !appId.equals(p.get("appid"))) {
            r.put("code", 2);
            r.put("message", "appid 不匹配");
        } else if (s == null || s.account == null || !s.account.uid.equals(p.get("uid"))) {
            r.put("code", 1);
            r.put("message", "登录校验失败，请重新登录");
        } else {
            r.put("code", 0);
            r.put("uid", s.account.uid);
            r.put("uname", s.account.uname);
            // On success the token is echoed back as the session id, and only then is the name
            // recorded in loginChecks.
            r.put("token", s.id);
            loginChecks.add(s.account.uname);
        }
        return r;
    }

    // ---------------------------------------------------------------- SDK: accounts (index.php)

    private static Map<String, Object> ok() {
        // ret 1 marks success; fail and expired use the same three keys, so clients read every
        // reply the same way.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 1);
        m.put("msg", "ok");
        m.put("error", 0);
        return m;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    /**
     * ret carries the failure number, while error stays 0 for all failures except expired.
     */
    private static Map<String, Object> fail(int ret, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", ret);
        m.put("msg", msg);
        m.put("error", 0);
        return m;
    }

    private static Map<String, Object> expired() {
        // ret 0 together with error -7 tells the client its session is gone, apart from any other
        // refusal.
        Map<String, Object> m = fail(0, "登录已过期，请重新登录");
        m.put("error", -7);
        return m;
    }

    private Account signedIn(Map<String, String> p) {
        Session s = sessions.get(p.getOrDefault("phpsessid", ""));
        // The containsValue check makes a session left over for a removed account count as signed
        // out.
        return s == null || s.account == null || !accounts.containsValue(s.account) ? null : s.account;
    }

    /**
     * Operations that need no sign-in are answered in the switch. Every other op falls through to
     * the sign-in check and then to signedInAccount, so an unknown op from a signed-out client
     * gets expired rather than unknown.
     */
    private synchronized Map<String, Object> account(String op, Map<String, String> p) {
        Account a = signedIn(p);
        // uname is trimmed, but pwd is kept exactly as sent.
        String uname = p.getOrDefault("uname", "").trim(), pwd = p.getOrDefault("pwd", "");
        switch (op) {
            case "update":
                return config();
            case "checkVersion":
                return checkVersion(p);
            case "login": {
                Account acc = accounts.get(uname);
                // Failures come in a fixed order: an empty field gives -1, an unknown name -2, a
                // wrong password -3.
                if (uname.isEmpty() || pwd.isEmpty()) {
                    return fail(-1, "请输入账号和密码");
                }
                if (acc == null) {
                    return fail(-2, "账号不存在");
                }
                // type 2 means the client sends the stored hash, which getuuid and the login
                // reply's p hand out, so it is compared as it is; otherwise the plain password is
                // hashed first.
                if (!acc.pwd.equals("2".equals(p.get("type")) ? pwd : md5(pwd))) {
                    return fail(-3, "密码错误");
                }
                return login(acc, p);
            }
            case "reg": {
                // A taken name is refused before its format is checked. For example, "xx123456"
                // has 8 letters and digits and passes the pattern.
                if (accounts.containsKey(uname)) {
                    return fail(-100, "账号已被注册");
                }
                if (!uname.matches("[A-Za-z0-9_]{6,20}")) {
                    return fail(-101, "账号须为6-20位字母、数字或下划线");
                }
                if (pwd.length() < 6) {
                    return fail(-102, "密码至少6位");
                }
                Account acc = create(uname, pwd, "");
                // remove returns true only when the name was handed out by get_reg_user and not
                // yet registered.
                acc.quick = generated.remove(uname);
                return login(acc, p);
            }
            case "get_reg_user": {
                String name;
                // Draws "xx" plus a number from 100000 to 999999 until the name is neither
                // registered nor already handed out. No account is made here, so the client must
                // register the name, with the password, through reg.
                do {
                    name = "xx" + (100000 + RANDOM.nextInt(900000));
                } while (accounts.containsKey(name) || generated.contains(name));
                generated.add(name);
                Map<String, Object> m = ok("uname", name);
                m.put("pwd", randomText(8));
                m.put("uid", "");
                m.put("platuserid", "");
                m.put("sessionid", "");
                return m;
            }
            case "getuuid": {
                List<Object> list = new ArrayList<>();
                // Names whose accounts have since been removed or renamed are skipped; p is the
                // stored hash, which login accepts with type 2.
                for (String name : devices.getOrDefault(p.getOrDefault("uuid", ""), Collections.emptyList())) {
                    Account acc = accounts.get(name);
                    if (acc != null) {
                        Map<String, Object> e = new LinkedHashMap<>();
                        e.put("u", acc.uname);
                        e.put("p", acc.pwd);
                        e.put("s", true);
                        e.put("is_yyb", 0);
                        list.add(e);
                    }
                }
                Map<String, Object> m = ok("data", list);
                m.put("source", "server");
                return m;
            }
            case "get_login_phone_code": {
                String phone = p.getOrDefault("phone", "");
                // Exactly 11 digits starting with 1.
                if (!phone.matches("1\\d{10}")) {
                    return fail(-11, "请输入正确的手机号");
                }
                // A session with no account holds the phone; its id goes back as sessionid, to be
                // returned as phpsessid with the code.
                Session s = session(null);
                s.phone = phone;
                sms(phone);
                Map<String, Object> m = ok("sessionid", s.id);
                m.put("bps", 0);
                return m;
            }
            // Both ops check the session's phone code first, and a wrong code leaves the code in
            // place for another try. After that the code is used up, so a reg_phone refused for a
            // registered phone or a short password needs a new code. check_login_phone_code logs
            // in the phone's account or makes one named after the phone with a random password.
            case "check_login_phone_code":
            case "reg_phone": {
                Session s = sessions.get(p.getOrDefault("phpsessid", ""));
                if (s == null || s.phone == null) {
                    return expired();
                }
                if (!checkCode(s.phone, p.get("code"))) {
                    return fail(-12, "验证码错误");
                }
                Account acc = byPhone(s.phone);
                if (op.equals("reg_phone")) {
                    if (acc != null) {
                        return fail(-100, "该手机号已注册");
                    }
                    if (pwd.length() < 6) {
                        return fail(-102, "密码至少6位");
                    }
                    acc = create(s.phone, pwd, s.phone);
                } else if (acc == null) {
                    acc = create(s.phone, randomText(8), s.phone);
                }
                // Removed so the phone session cannot log in a second time.
                sessions.remove(s.id);
                return login(acc, p);
            }
            case "loginInitConfig": {
                Account acc = accounts.get(uname);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("destroy_window", 1);
                d.put("float_window", 1);
                // red_tip is 1 when the named account exists and any gift with stock is still
                // unclaimed by it.
                d.put("red_tip", acc != null && unclaimedGifts(acc) ? 1 : 0);
                d.put("official_url", base + "/");
                d.put("switch_official", 1);
                d.put("ym_hb", ymHb);
                d.put("coupon_open", 1);
                // The coupon activity URL is set only while activity is on.
                d.put("couponHdUrl", activity ? base + "/activity/coupon.html" : "");
                d.put("couponHdState", activity);
                d.put("internal_imeis", List.of());
                return ok("data", d);
            }
            case "getLoginStatus": {
                // The session parameter is looked up as an account name in accounts, not as a
                // session id.
                Account acc = accounts.get(p.getOrDefault("session", ""));
                if (acc == null) {
                    return fail(-2, "账号不存在");
                }
                Map<String, Object> m = ok("uname", acc.uname);
                m.put("uid", acc.uid);
                m.put("sessionid", acc.session);
                m.put("bindPhone", acc.phone.isEmpty() ? 0 : 1);
                // fcm is "0" only for an unverified account; adults and minors both give "1".
                m.put("fcm", acc.adult == 0 ? "0" : "1");
                m.put("adult", acc.adult);
                return m;
            }
            case "getpwd_mobile_code": {
                Account acc = accounts.get(uname);
                if (acc == null) {
                    return fail(-2, "账号不存在");
                }
                // The phone parameter is trimmed and must equal the account's bound phone; an
                // account with no phone is always refused.
                if (acc.phone.isEmpty() || !acc.phone.equals(p.getOrDefault("phone", "").trim())) {
                    return fail(-28, "账号未绑定该手机号");
                }
                Session s = session(null);
                s.phone = acc.phone;
                sms(acc.phone);
                return ok("sessionid", s.id);
            }
            case "getpwd_mobile_check": {
                Session s = sessions.get(p.getOrDefault("phpsessid", ""));
                Account acc = accounts.get(uname);
                // The code session must be for this account's bound phone. A correct code is used
                // up and marks the session with resetFor, which getpwd_mobile_reset needs.
                if (s == null || s.phone == null || acc == null || !acc.phone.equals(s.phone)) {
                    return fail(-29, "请先获取验证码");
                }
                if (!checkCode(s.phone, p.get("code"))) {
                    return fail(-12, "验证码错误");
                }
                s.resetFor = acc;
                return ok();
            }
            case "getpwd_mobile_reset": {
                Session s = sessions.get(p.getOrDefault("phpsessid", ""));
                if (s == null || s.resetFor == null || !s.resetFor.uname.equals(uname)) {
                    return fail(-29, "请先完成手机验证");
                }
                // The session is removed before newPassword checks the length, so a short new
                // password means starting over from getpwd_mobile_code.
                sessions.remove(s.id);
                return newPassword(s.resetFor, p.getOrDefault("newpwd", ""));
            }
            case "getGameCss": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("contactURL", base + "/service.html");
                d.put("gamePlayer", "");
                d.put("kfq", "800000000");
                d.put("kfq_url", "");
                d.put("kft", "400-000-0000");
                d.put("pyq", "");
                d.put("pyq_key", "");
                d.put("pyq_url", "");
                return ok("data", d);
            }
            case "logout":
                // The session is removed only when the signed-in account's name equals uname; the
                // reply is ok either way.
                if (a != null && a.uname.equals(uname)) {
                    sessions.remove(p.get("phpsessid"));
                }
                return ok();
            case "news":
                return popImage();
            case "pmd":
                return notices();
            default:
                break;
        }
        if (a == null) {
            return expired();
        }
        return signedInAccount(op, a, uname, pwd, p);
    }

    private Map<String, Object> signedInAccount(String op, Account a, String uname, String pwd, Map<String, String> p) {
        switch (op) {
            // Verification can happen only once per account. The id is upper-cased so a lower-case
            // x check character is accepted. The name must be 2 to 15 CJK characters or middle
            // dots.
            case "setFcm": {
                if (a.adult != 0) {
                    return fail(-21, "该账号已实名认证");
                }
                String name = p.getOrDefault("truename", "").trim(), id = p.getOrDefault("idcard", "").trim().toUpperCase(Locale.ROOT);
                if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                    return fail(-22, "请输入正确的姓名");
                }
                int age = age(id);
                if (age < 0) {
                    return fail(-23, "请输入正确的身份证号码");
                }
                a.trueName = name;
                a.idCard = id;
                // Anyone under 18 becomes 2, a minor; for example, age 17 gives 2.
                a.adult = age >= 18 ? 1 : 2;
                Map<String, Object> m = ok("data", Collections.singletonMap("adult", a.adult));
                m.put("msg", "实名认证成功");
                return m;
            }
            case "get_self_phone_code":
                if (a.phone.isEmpty()) {
                    return fail(-16, "请先绑定手机号");
                }
                sms(a.phone);
                return ok();
            case "destroySelf":
                // The uid must match the session's account. A code is needed only when a phone is
                // bound, and the name and id only when the account is verified. Then the account
                // and all its sessions go, while its device list entries are left for getuuid to
                // skip.
                if (!a.uid.equals(p.get("uid"))) {
                    return expired();
                }
                if (!a.phone.isEmpty() && !checkCode(a.phone, p.get("code"))) {
                    return fail(-12, "验证码错误");
                }
                if (a.adult != 0 && (!a.trueName.equals(p.getOrDefault("true_name", "").trim())
                        || !a.idCard.equalsIgnoreCase(p.getOrDefault("id_card", "").trim()))) {
                    return fail(-24, "姓名或身份证号与实名信息不符");
                }
                accounts.remove(a.uname);
                sessions.values().removeIf(s -> s.account == a);
                return ok("msg", "账号已注销");
            case "accountUp":
                // type 1 only asks whether the account can be upgraded. Otherwise uname must equal
                // the name stored by accountUpCode, and the code sent to the bound phone is used
                // up before the name is checked again.
                if ("1".equals(p.get("type"))) {
                    return ok("state", a.quick ? 1 : 0);
                }
                if (a.newName == null || !a.newName.equals(uname) || !checkCode(a.phone, p.get("phone_code"))) {
                    return fail(-12, "验证码错误");
                }
                if (accounts.containsKey(uname)) {
                    return fail(-100, "账号已被注册");
                }
                // The same Account object is put back under its new name, so sessions that point
                // at it stay signed in.
                accounts.remove(a.uname);
                a.uname = uname;
                a.pwd = md5(a.newPwd);
                a.quick = false;
                accounts.put(uname, a);
                return ok("msg", "账号升级成功");
            case "accountUpCode":
                // Only quick accounts with a bound phone qualify. The new name and password are
                // checked like reg, kept on the account, and confirmed with a code sent to the
                // bound phone.
                if (!a.quick) {
                    return fail(-25, "该账号无需升级");
                }
                if (a.phone.isEmpty()) {
                    return fail(-16, "请先绑定手机号");
                }
                if (accounts.containsKey(uname) || !uname.matches("[A-Za-z0-9_]{6,20}") || pwd.length() < 6) {
                    // Both a taken name and a bad format give -100, and the message tells which.
                    return fail(-100, accounts.containsKey(uname) ? "账号已被注册" : "账号或密码格式不正确");
                }
                a.newName = uname;
                a.newPwd = pwd;
                sms(a.phone);
                return ok();
            case "checkBindPhones":
                // ret is always 1 here; code is -16 with no phone bound and 1 otherwise.
                return ok("code", a.phone.isEmpty() ? -16 : 1);
            case "bind_phone_code": {
                String phone = p.getOrDefault("phone", "");
                // The code goes to the new phone, which is kept in pendingPhone; a later request
                // replaces it, and bind_phone takes only the latest.
                if (!a.phone.isEmpty()) {
                    return fail(-26, "该账号已绑定手机");
                }
                if (!phone.matches("1\\d{10}")) {
                    return fail(-11, "请输入正确的手机号");
                }
                if (byPhone(phone) != null) {
                    return fail(-27, "该手机号已绑定其他账号");
                }
                a.pendingPhone = phone;
                sms(phone);
                return ok();
            }
            case "bind_phone":
                if (a.pendingPhone == null || !checkCode(a.pendingPhone, p.get("code"))) {
                    return fail(-12, "验证码错误");
                }
                a.phone = a.pendingPhone;
                a.pendingPhone = null;
                return ok("msg", "绑定成功");
            case "password":
                // The old password is accepted either plain, which is then hashed, or as the
                // stored hash.
                if (!a.pwd.equals(md5(pwd)) && !a.pwd.equals(pwd)) {
                    return fail(-3, "原密码错误");
                }
                return newPassword(a, p.getOrDefault("newpwd", ""));
            case "couponList":
                return coupons(a);
            case "receiveCoupon":
                return receiveCoupon(a, p.getOrDefault("coupon_id", ""));
            case "gamecode":
                // action=my lists only the gifts this account has claimed.
                return giftList(a, "my".equals(p.get("action")));
            case "get_gamecode":
                return claimGift(a, p.getOrDefault("hd", ""));
            default:
                return fail(-404, "未知操作:" + op);
        }
    }

    private Map<String, Object> config() {
        // Reply to do=update; eventInfo's status and address follow the activity field.
        Map<String, Object> m = ok("mixed_sdk_url", base + "/mixed/index.html");
        m.put("agreement_url", base + "/html/user_agreement.html");
        m.put("domain_list", List.of());
        m.put("domain_status", 1);
        m.put("use_heart", 1);
        m.put("heart_time", 60);
        m.put("agreement_checked", 1);
        m.put("gamenotice", 1);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("icon", "");
        event.put("status", activity);
        event.put("address", activity ? base + "/activity/redpacket.html" : "");
        m.put("eventInfo", event);
        Map<String, Object> dict = new LinkedHashMap<>();
        dict.put("gametitle", "用户协议与隐私政策");
        // AgreementDialog: the link text gametextment opens gameage, gametextpriv opens gamepriv
        dict.put("gameage", base + "/html/user_agreement.html");
        dict.put("gametext", "请阅读并同意《用户协议》与《隐私政策》后开始游戏。");
        dict.put("gamepriv", base + "/html/privacy.html");
        dict.put("gametextpriv", "《隐私政策》");
        dict.put("gametextment", "《用户协议》");
        m.put("gamedict", dict);
        return m;
    }

    private Map<String, Object> checkVersion(Map<String, String> p) {
        int client;
        try {
            // A missing or non-numeric versionCode counts as 0, so any latestVersionCode of 1 or
            // more is newer.
            client = Integer.parseInt(p.getOrDefault("versionCode", ""));
        } catch (NumberFormatException e) {
            client = 0;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        boolean newer = latestVersionCode > client;
        // For example, latest 3 and client 2 with forceUpdate off give update_type "1", the URL
        // /download/dhzsd_3.apk and version_name "1.2".
        d.put("update_type", newer ? (forceUpdate ? "3" : "1") : "0");
        d.put("download_type", downloadType);
        d.put("download_url", newer ? base + "/download/dhzsd_" + latestVersionCode + ".apk" : "");
        d.put("version_name", "1." + (latestVersionCode - 1));
        d.put("update_tip", newer ? "发现新版本，请更新" : "");
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("login", captchaLogin);
        check.put("register", captchaRegister);
        check.put("string", "");
        d.put("passport_check", check);
        return ok("data", d);
    }

    private Map<String, Object> popImage() {
        Map<String, Object> m = ok("show", popImage);
        // The URL is set only when popImage is 1; any other value is sent as show with an empty
        // URL.
        m.put("url", popImage == 1 ? base + "/notice.html" : "");
        return m;
    }

    private Map<String, Object> notices() {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notice_id", "1");
        n.put("URL", base + "/notice.html");
        n.put("read", 0);
        n.put("Title", "欢迎来到游戏");
        // One fixed notice, unread, dated today in the server's default time zone.
        n.put("tdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        Map<String, Object> m = ok("nums", 1);
        m.put("data", List.of(n));
        return m;
    }

    private Account create(String uname, String pwd, String phone) {
        Account a = new Account();
        // Callers check the name first, since put would replace an existing account of the same
        // name.
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwd = md5(pwd);
        a.phone = phone;
        Coupon c = new Coupon();
        c.id = String.valueOf(nextCoupon++);
        // The code joins uid and coupon id: uid 100001 with coupon 1 gives "CP1000011".
        c.code = "CP" + a.uid + c.id;
        c.title = "新人礼券";
        c.description = "首次充值可用";
        c.money = 6;
        c.min = 30;
        // 30L keeps the product in long: 30 days is 2,592,000,000 ms, above the int maximum of
        // 2,147,483,647.
        c.expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        c.oneMore = 1;
        a.coupons.add(c);
        accounts.put(uname, a);
        return a;
    }

    private Session session(Account a) {
        Session s = new Session();
        // 26 hex characters from SecureRandom; no check against existing ids.
        s.id = randomHex(26);
        s.account = a;
        sessions.put(s.id, s);
        return s;
    }

    private Account byPhone(String phone) {
        // A linear scan that gives the first match; accounts with no phone hold "", and callers
        // pass only numbers that passed the phone pattern.
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** A login reply (LoginReturn); minors outside the allowed hour are refused (anti-addiction). */
    private Map<String, Object> login(Account a, Map<String, String> p) {
        Map<String, Object> sm = new LinkedHashMap<>();
        sm.put("login", 1);
        sm.put("ys_0001", 0);
        // A minor outside the allowed hour is refused before any session is made; the sm_s block
        // is sent in both replies.
        if (a.adult == 2 && !minorHour()) {
            Map<String, Object> m = fail(100002, "根据国家规定，未成年人仅可在周五、周六、周日和法定节假日20时至21时登录游戏");
            m.put("is_sm_pop", 1);
            m.put("sm_message", m.get("msg"));
            m.put("sm_buttons", List.of("确定"));
            m.put("sm_s", sm);
            return m;
        }
        // Every login makes a new session, and older sessions of the account stay valid; session
        // records only the newest.
        Session s = session(a);
        a.session = s.id;
        // The name moves to the end of the device's list. Without a uuid every login shares the ""
        // key.
        List<String> device = devices.computeIfAbsent(p.getOrDefault("uuid", ""), k -> new CopyOnWriteArrayList<>());
        device.remove(a.uname);
        device.add(a.uname);
        Map<String, Object> m = ok("sessionid", s.id);
        m.put("uname", a.uname);
        m.put("uid", a.uid);
        m.put("platuserid", a.uid);
        m.put("p", a.pwd);
        m.put("bindPhone", a.phone.isEmpty() ? "0" : "1");
        m.put("bps", 0);
        m.put("adult", a.adult);
        m.put("fcm", a.adult == 0 ? "0" : "1");
        m.put("true_name", a.trueName);
        // An 18-character id shows characters 0-3, ten stars, then characters 14-17.
        m.put("id_card", a.idCard.isEmpty() ? "" : a.idCard.substring(0, 4) + "**********" + a.idCard.substring(14));
        m.put("phone", a.phone);
        m.put("mobile", a.phone);
        m.put("new_mobile", a.phone);
        m.put("bind_wechat", 0);
        // The count is raised before the test, so only the first successful login gives 1.
        m.put("isNew", ++a.logins == 1 ? 1 : 0);
        m.put("next_step", "");
        // Unverified accounts get is_sm_pop 1 with the real-name message and one button; verified
        // ones get an empty message and no buttons.
        m.put("is_sm_pop", a.adult == 0 ? 1 : 0);
        m.put("sm_message", a.adult == 0 ? "根据国家规定，游戏用户需要进行实名认证" : "");
        m.put("sm_buttons", a.adult == 0 ? List.of("确定") : List.of());
        m.put("sm_s", sm);
        return m;
    }

    /** The in-play heartbeat: a minor past the allowed hour is told to stop (anti-addiction). */
    private synchronized Map<String, Object> heart(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return expired();
        }
        // Checked on every heartbeat, so a minor logged in during the allowed hour is told to stop
        // once the hour has passed.
        boolean stop = a.adult == 2 && !minorHour();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_sm_pop", stop ? 1 : 0);
        info.put("sm_message", stop ? "根据国家规定，未成年人仅可在周五、周六、周日和法定节假日20时至21时进行游戏" : "");
        info.put("sm_buttons", stop ? List.of("确定") : List.of());
        return ok("info", info);
    }

    private static boolean minorHour() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Only the weekday and hour are tested: Friday to Sunday, 20:00 to 20:59, in the server's
        // default time zone.
        return (day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY) && c.get(Calendar.HOUR_OF_DAY) == 20;
    }

    private Map<String, Object> newPassword(Account a, String newPwd) {
        // Only the length is checked; the new password is stored hashed.
        if (newPwd.length() < 6) {
            return fail(-102, "密码至少6位");
        }
        a.pwd = md5(newPwd);
        return ok("msg", "密码修改成功");
    }

    private void sms(String phone) {
        // Six digits from 100000 to 999999, replacing any earlier code for the phone, and printed
        // to standard output.
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
    }

    private boolean checkCode(String phone, String code) {
        // A match is single use. Because remove must give a non-null value, only one of two
        // requests racing on the same code can pass.
        return phone != null && code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** Age from an 18-digit resident id (check digit and birth date checked), -1 when invalid. */
    static int age(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        // Each of the first 17 digits is multiplied by its weight. sum % 11 then picks the
        // character that the last position must hold from "10X98765432"; a remainder of 2, for
        // example, requires X.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            // The birth date is digits 6 to 13 as yyyyMMdd, and non-lenient parsing rejects dates
            // such as month 13.
            f.setLenient(false);
            Calendar birth = Calendar.getInstance(), now = Calendar.getInstance();
            birth.setTime(f.parse(id.substring(6, 14)));
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // One year less when today's day of the year is before the birthday's. For example,
            // someone born on day 200 of the year ten years back is 9 on day 100.
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            // A future birth date, or any parse failure below, gives -1.
            return birth.after(now) ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- gifts and coupons

    private boolean unclaimedGifts(Account a) {
        for (Gift g : gifts) {
            // True when any gift still has stock and this account has not claimed it.
            if (g.left > 0 && !a.giftCodes.containsKey(g.hd)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> giftList(Account a, boolean mine) {
        List<Object> list = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (Gift g : gifts) {
            String code = a.giftCodes.get(g.hd);
            if (mine && code == null) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("hd", g.hd);
            e.put("game_id", "1");
            e.put("name", g.name);
            // num is the stock left for everyone; s_date is always today and e_date a fixed end
            // date.
            e.put("num", String.valueOf(g.left));
            e.put("s_date", today);
            e.put("e_date", "2099-12-31");
            e.put("content", g.content);
            e.put("usage", g.usage);
            // Unclaimed gifts show an empty code and had 0.
            e.put("code", code == null ? "" : code);
            e.put("img", "");
            e.put("code_type", "1");
            e.put("had", code == null ? 0 : 1);
            list.add(e);
        }
        return ok("data", list);
    }

    private Map<String, Object> claimGift(Account a, String hd) {
        for (Gift g : gifts) {
            if (!g.hd.equals(hd)) {
                continue;
            }
            // A gift already claimed returns the same code again without touching the stock.
            if (a.giftCodes.containsKey(hd)) {
                return ok("code", a.giftCodes.get(hd));
            }
            if (g.left <= 0) {
                return fail(-31, "礼包已领完");
            }
            // Needs are checked after stock. The reply flags each missing requirement; when both
            // are missing the message asks for the phone first.
            if ((g.needPhone && a.phone.isEmpty()) || (g.needIdCard && a.adult == 0)) {
                Map<String, Object> need = new LinkedHashMap<>();
                need.put("needBindIdCard", g.needIdCard && a.adult == 0);
                need.put("needBindPhone", g.needPhone && a.phone.isEmpty());
                need.put("needPayMore", false);
                Map<String, Object> m = fail(-32, g.needPhone ? "请先绑定手机号" : "请先完成实名认证");
                m.put("data", need);
                return m;
            }
            g.left--;
            // Twelve characters from randomText, upper-cased.
            String code = randomText(12).toUpperCase(Locale.ROOT);
            a.giftCodes.put(hd, code);
            return ok("code", code);
        }
        return fail(-30, "礼包不存在");
    }

    private Map<String, Object> coupons(Account a) {
        List<Object> active = new ArrayList<>(), inactive = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon c : a.coupons) {
            // Usable means not used and not yet expired; each coupon goes into the active or the
            // inactive list.
            boolean usable = !c.used && c.expires > now;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("status", usable ? 1 : 0);
            e.put("dot", usable ? 1 : 0);
            e.put("coupon_money", c.money);
            e.put("min_order_money", c.min);
            e.put("expire_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(c.expires)));
            e.put("coupon_code", c.code);
            e.put("coupon_id", c.id);
            e.put("description", c.description);
            // one_more is shown only for unusable coupons, since only those can be reissued.
            e.put("one_more", usable ? 0 : c.oneMore);
            e.put("title", c.title);
            // Days left are whole days plus one: 29.5 days remaining gives 29 + 1 = 30.
            e.put("expire_date_text", usable ? "剩余" + ((c.expires - now) / 86400000L + 1) + "天" : (c.used ? "已使用" : "已过期"));
            (usable ? active : inactive).add(e);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("active", active);
        list.put("inactive", inactive);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("open", 1);
        d.put("list", list);
        return ok("data", d);
    }

    private Map<String, Object> receiveCoupon(Account a, String id) {
        for (Coupon c : a.coupons) {
            if (c.id.equals(id)) {
                boolean usable = !c.used && c.expires > System.currentTimeMillis();
                // Only an unusable coupon with oneMore 1 is reissued, and it is cleared here, so
                // each coupon is reissued at most once.
                if (usable || c.oneMore != 1) {
                    return fail(-33, "该优惠券不可再领取");
                }
                c.oneMore = 0;
                // The copy gets a fresh id, code and 30 days, and oneMore stays 0, so it cannot be
                // reissued in turn.
                Coupon n = new Coupon();
                n.id = String.valueOf(nextCoupon++);
                n.code = "CP" + a.uid + n.id;
                n.title = c.title;
                n.description = c.description;
                n.money = c.money;
                n.min = c.min;
                n.expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
                a.coupons.add(n);
                return ok("msg", "领取成功");
            }
        }
        return fail(-34, "优惠券不存在");
    }

    // ---------------------------------------------------------------- SDK: pay (pm.php, p_change.php, lyZt.php)

    private synchronized Map<String, Object> pay(String op, Map<String, String> p) {
        // get_oi makes an order. Every other op needs an existing order named by oi, and only
        // get_oi checks the sign-in.
        if (op.equals("get_oi")) {
            return newOrder(p);
        }
        Order o = orders.get(p.getOrDefault("oi", ""));
        if (o == null) {
            return fail(-41, "订单不存在");
        }
        switch (op) {
            case "w_ym":
            case "hb_w_ym":
            case "w_htm":
                // Payment page URLs carry the way: the op itself for w_ym, hb_w_ym and w_htm, and
                // qr for both QR ops.
                return ok("data", base + "/pay/page.html?oi=" + o.oi + "&way=" + op);
            case "qr_htm":
            case "qr_ym":
                return ok("data", base + "/pay/page.html?oi=" + o.oi + "&way=qr");
            case "alipay_aop":
            case "hb_aop_ym":
                // A query-style string of order id, amount and product, with the values inserted
                // as they are.
                return ok("data", "app_id=standin&out_trade_no=" + o.oi + "&total_amount=" + o.amount + "&subject=" + o.product);
            case "Payquery":
                // Always unpaid: ret 0 with a message, since nothing here marks an order paid.
                return fail(0, "订单未支付");
            default:
                return fail(-404, "未知操作:" + op);
        }
    }

    /** get_oi: an unpaid order; unverified users and minors over their limit are refused (anti-addiction). */
    private Map<String, Object> newOrder(Map<String, String> p) {
        Account a = signedIn(p);
        // The uri parameter must equal the signed-in account's uid, or the reply is expired.
        if (a == null || !a.uid.equals(p.get("uri"))) {
            return expired();
        }
        double price;
        try {
            price = Double.parseDouble(p.getOrDefault("oiM", ""));
        } catch (NumberFormatException e) {
            return fail(-42, "金额错误");
        }
        String refusal = null;
        if (a.adult == 0) {
            refusal = "根据国家规定，未实名认证的用户不能充值，请先完成实名认证";
        } else if (a.adult == 2) {
            int age = age(a.idCard);
            // Limits by age: under 8 may pay nothing, 8 to 15 up to 50 per order, 16 and 17 up to
            // 100. For example, age 12 with oiM 68 is refused with the 50 limit.
            double cap = age < 8 ? 0 : age < 16 ? 50 : 100;
            if (price > cap) {
                refusal = age < 8 ? "根据国家规定，未满8周岁的用户不能充值" : "根据国家规定，您单次充值不能超过" + (int) cap + "元";
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (refusal != null) {
            d.put("is_sm_pop", 1);
            d.put("sm_message", refusal);
            d.put("sm_buttons", List.of("确定"));
            Map<String, Object> m = fail(100002, refusal);
            m.put("data", d);
            return m;
        }
        Order o = new Order();
        // The id is the second-precise time followed by the counter, so two orders in the same
        // second still differ.
        o.oi = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (nextOrder++);
        o.uid = a.uid;
        o.price = price;
        // The oiM text is kept as sent and also shown as after_discount_money, since no discount
        // is applied.
        o.amount = p.get("oiM");
        o.product = p.getOrDefault("prdtN", "");
        o.ext = p.getOrDefault("ext", "");
        orders.put(o.oi, o);
        Map<String, Object> discount = new LinkedHashMap<>();
        discount.put("username", a.uname);
        discount.put("has_discount", 0);
        discount.put("discount_label", "");
        discount.put("after_discount_money", o.amount);
        d.put("oi", o.oi);
        d.put("extension", o.ext);
        d.put("ntfUrl", base + "/pay/notify.html");
        d.put("discount", discount);
        d.put("is_sm_pop", 0);
        d.put("sm_message", "");
        d.put("sm_buttons", List.of());
        return ok("data", d);
    }

    private static Map<String, Object> payType(String op) {
        // wx_switch gives w_htm and hb_w_ym; any other op gives alipay_aop and ym_hb_aop.
        Map<String, Object> m = ok("pay_do", op.equals("wx_switch") ? "w_htm" : "alipay_aop");
        m.put("hb_pay_do", op.equals("wx_switch") ? "hb_w_ym" : "ym_hb_aop");
        return m;
    }

    private static Map<String, Object> loginType(Map<String, String> p) {
        // Parameters are ignored; the reply is always platform "1", show 0 and no list.
        Map<String, Object> m = ok("platform", "1");
        m.put("info", Collections.singletonMap("show", 0));
        m.put("lists", List.of());
        return m;
    }

    // ---------------------------------------------------------------- helpers

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lower-case hex digits, so the result is always 32
            // characters; %02x keeps a leading zero, and a negative byte prints as its unsigned
            // value, for example -1 gives ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        // Each step adds one hex digit from 0 to f, so the result has exactly n characters.
        while (sb.length() < n) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static String randomText(int n) {
        // 32 characters, with l, o, 0 and 1 left out.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
