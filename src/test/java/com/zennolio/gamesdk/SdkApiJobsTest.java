package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

/** The SDK's exit, role report, verification, permission and report jobs through XxAPI as the game bridge calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiJobsTest {

    /** Exit with XINXIN_SHOW_EXIT_DIALOG → exit dialog; "continue" stays, "exit" → onExitResult(true). */
    @Test
    public void exitAsksFirst() throws Exception {
        // initAgreed runs init with the agreement accepted; the exit dialog then opens on exit.
        SdkHost game = new SdkHost().initAgreed();
        XxAPI.getInstance().exit(game.activity);
        SdkHost.click("xinxin_tv_dialog_right");
        // The right button keeps the player in the game, so no exit result is recorded.
        assertTrue(game.exits.isEmpty());
        XxAPI.getInstance().exit(game.activity);
        SdkHost.click("xinxin_tv_dialog_lift");
        // The left button exits; the result is polled rather than read at once.
        SdkHost.until(() -> !game.exits.isEmpty(), "exit result");
        assertEquals(Boolean.TRUE, game.exits.get(0));
    }

    /** Without XINXIN_SHOW_EXIT_DIALOG the exit is reported at once; exit(activity, listener) → its own dialog → exitSuccess(54). */
    @Test
    public void exitRules() throws Exception {
        SdkHost game = new SdkHost();
        // The flag is set to false in the app's metadata before init runs.
        shadowOf(game.app.getPackageManager()).getInternalMutablePackageInfo(game.app.getPackageName()).applicationInfo.metaData
                .putBoolean("XINXIN_SHOW_EXIT_DIALOG", false);
        game.initAgreed();
        XxAPI.getInstance().exit(game.activity);
        SdkHost.until(() -> !game.exits.isEmpty(), "exit result");
        // No exit dialog was shown: its left button cannot be found.
        assertEquals(null, SdkHost.find("xinxin_tv_dialog_lift"));

        List<Integer> codes = new CopyOnWriteArrayList<>();
        // The listener overload collects its codes in a list of its own; even with the flag off it
        // shows a dialog, and its left button gives 54.
        XxAPI.getInstance().exit(game.activity, codes::add);
        SdkHost.click("xinxin_tv_dialog_lift");
        assertEquals(List.of(54), codes);
    }

    /** The game's report2Third (step 2) → submitExtendData → andUserInfo.php with the role, and the role report. */
    @Test
    public void roleDataReported() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        // The bridge the game calls, from SdkFactory; in reportData's JSON, stepKey 2 is the role
        // step and stepParam carries the role.
        XxSdkBridgeImpl bridge = (XxSdkBridgeImpl) new SdkFactory(game.activity, null).sdkBridge;
        bridge.reportData("{\"stepKey\":2,\"stepParam\":{\"serverId\":\"s7\",\"serverName\":\"七服\",\"userName\":\"hero\","
                + "\"userLevel\":\"12\",\"roleId\":\"r42\",\"power\":900,\"vipLevel\":3}}");
        // andUserInfo.php gets the role under the SDK's own names: roleId as roleID, userName as
        // roleName, serverId as serverID, plus uname for the logged-in account.
        Map<String, String> role = report(game, "/face/andUserInfo.php");
        assertEquals("r42", role.get("roleID"));
        assertEquals("hero", role.get("roleName"));
        assertEquals("s7", role.get("serverID"));
        assertEquals("2", role.get("dataType"));
        assertEquals("player01", role.get("uname"));
        // The same role also reaches the media report as event=role.
        assertEquals("r42", report(game, "/mvc/web/index.php", "event", "role").get("role_id"));
    }

    /** forceVerify → real-name form → setFcm → callback; bindPhone → code → bind → callback; doGetVerifiedInfo shows both. */
    @Test
    public void realNameAndPhone() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        List<String> results = new CopyOnWriteArrayList<>();
        // Each result string is added at the next index, so index 0 is verification and index 1
        // the phone binding.
        verify(game, results, SdkHost.ADULT_ID);
        assertEquals("verified 1", results.get(0));
        bindPhone(game, results, true);
        assertEquals("bound 1", results.get(1));

        // A one-slot array lets the anonymous callback hand the user info back.
        UserInfo[] info = new UserInfo[1];
        XxAPI.getInstance().doGetVerifiedInfo(verifiedInfo(info, results));
        SdkHost.until(() -> info[0] != null, "verified info");
        assertEquals(1, info[0].getAdult());
        assertEquals(1, info[0].getBindPhone());
    }

    /** A bad id → realNameAuthenticatError with the server's reason; a wrong code → bindPhoneError; logged out → onFailure. */
    @Test
    public void realNameAndPhoneRefusals() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        List<String> results = new CopyOnWriteArrayList<>();
        // The server refuses this id, and its refusal text arrives as the error's message.
        verify(game, results, "110105199001010011");
        assertEquals("verify error 请输入正确的身份证号码", results.get(0));
        bindPhone(game, results, false);
        assertTrue(results.get(1), results.get(1).startsWith("bind error"));

        // After logout no user is logged in, and the info request ends in onFailure.
        XxAPI.getInstance().logout(game.activity);
        SdkHost.until(() -> !game.logouts.isEmpty(), "logout");
        UserInfo[] info = new UserInfo[1];
        XxAPI.getInstance().doGetVerifiedInfo(verifiedInfo(info, results));
        SdkHost.until(() -> results.size() == 3, "verified info failure");
        assertTrue(results.get(2), results.get(2).startsWith("info error"));
        // onSuccess was never called, so the slot stays empty.
        assertEquals(null, info[0]);
    }

    /** The game's forceVerify; the person fills the real-name form with this id. */
    private static void verify(SdkHost game, List<String> results, String id) {
        // Counted before the call so the wait only passes on this call's own result.
        int before = results.size();
        XxAPI.getInstance().forceVerify(game.activity, new AuthenticationCallBack() {
            @Override
            public void realNameAuthenticatSucc(int adult, String msg) {
                results.add("verified " + adult);
            }

            @Override
            public void realNameAuthenticatError(int code, String msg) {
                results.add("verify error " + msg);
            }
        });
        SdkHost.type("xinxin_et_authentication", "张三");
        SdkHost.type("xinxin_et_input_id", id);
        SdkHost.click("xinxin_btn_submit");
        SdkHost.until(() -> results.size() > before, "real-name result");
    }

    /** The game's bindPhone; the person asks for the code and types it (or a wrong one). */
    private static void bindPhone(SdkHost game, List<String> results, boolean rightCode) {
        int before = results.size();
        XxAPI.getInstance().bindPhone(game.activity, phoneResults(results));
        SdkHost.type("xinxin_account_phone", "13800138000");
        SdkHost.click("xinxin_btn_get_code");
        SdkHost.until(() -> game.server.lastCode("13800138000") != null, "SMS code");
        String code = game.server.lastCode("13800138000");
        // A wrong code is any code but the one sent: 000000 normally, or 111111 if the server
        // happened to send 000000.
        SdkHost.type("xinxin_et_input_code", rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        SdkHost.click("xinxin_btn_bind_phone");
        SdkHost.until(() -> results.size() > before, "bind result");
    }

    /** requestPermissions → granted → hasPermission; refused for good → the settings dialog, no callback. */
    @Test
    public void permissionsAsked() throws Exception {
        SdkHost game = new SdkHost();
        // An array so the anonymous callback can count each grant.
        int[] granted = new int[1];
        XxPermissionCallbackAdapter callback = new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                granted[0]++;
            }
        };
        XxAPI.getInstance().requestPermissions(game.activity, new String[]{Manifest.permission.CAMERA}, callback);
        answer(game, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, granted[0]);

        XxAPI.getInstance().requestPermissions(game.activity, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
        // Denied with no rationale counts as refused for good: the settings dialog shows and
        // hasPermission is not called, so the count stays 1.
        answer(game, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("权限被拒绝"));
        assertEquals(1, granted[0]);

        // refused once (the system would explain it): the SDK explains and "confirm" asks again
        shadowOf(game.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        XxAPI.getInstance().requestPermissions(game.activity, new String[]{Manifest.permission.READ_CONTACTS}, callback);
        answer(game, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(explain).getMessage().toString().contains("请给予授权"));
        // Confirm asks again; idling the main looper lets that request start before answer reads
        // the next started activity.
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(game, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
        // Only the second ask was granted, raising the count from 1 to 2.
        assertEquals(2, granted[0]);
    }

    /** Login, role and logout reach the report paths: actions, login/logout traces, the media report. */
    @Test
    public void reportsSent() throws Exception {
        SdkHost game = new SdkHost();
        game.login("player01", "secret01");
        assertNotNull(report(game, "/sdk/up_log", "action", "90")); // the login tap
        assertNotNull(report(game, "/sdk/event_trace", "event", "login"));
        assertEquals("player01", report(game, "/mvc/web/index.php", "event", "login").get("uname"));
        XxAPI.getInstance().logout(game.activity);
        // Waits for any report whose event is logout, whatever its path.
        SdkHost.until(() -> game.server.reportParams.stream().anyMatch(p -> "logout".equals(p.get("event"))), "logout trace");
        assertFalse(game.logouts.isEmpty());
    }

    /** A start ("10") and a quick register reach the report paths: the register tap ("60") and the media report. */
    @Test
    public void registerReported() throws Exception {
        SdkHost game = new SdkHost().initAgreed();
        assertNotNull(report(game, "/sdk/up_log", "action", "10"));
        // The login form fills in a generated account; its name is read once it appears, for
        // comparing with the register report.
        SdkHost.until(() -> ((TextView) SdkHost.view("xinxin_account_login_account")).length() > 0, "generated account");
        String uname = ((TextView) SdkHost.view("xinxin_account_login_account")).getText().toString();
        SdkHost.click("xinxin_account_login_reg");
        assertNotNull(report(game, "/sdk/up_log", "action", "60"));
        assertEquals(uname, report(game, "/mvc/web/index.php", "event", "register").get("uname"));
    }

    /** The system's permission screen the SDK opened asks for this; the person grants or refuses it. */
    private static void answer(SdkHost game, String permission, int grant) throws ReflectiveOperationException {
        // Robolectric records the permission request as an activity started for result, whose
        // intent carries the asked names.
        Intent request = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.toString(asked), Arrays.asList(asked).contains(permission));
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the app's permission state; a denial leaves it as it was.
            shadowOf(game.app).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer.
        Arrays.fill(results, grant);
        // REQUEST_CODE is read by reflection so the result reaches the fragment with the code it
        // matches on.
        Field code = SoulPermission.PermissionFragment.class.getDeclaredField("REQUEST_CODE");
        code.setAccessible(true);
        ((SoulPermission.PermissionFragment) game.activity.getFragmentManager().findFragmentByTag("xinxin_permission_fragment"))
                .onRequestPermissionsResult(code.getInt(null), asked, results);
        // Idles the main looper so whatever the result posts, callbacks or dialogs, runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first report posted to this path (with this param, if given), once it arrives. */
    private static Map<String, String> report(SdkHost game, String path, String... keyValue) {
        // Only the first key and value are read: report(game, "/sdk/up_log", "action", "90")
        // matches path /sdk/up_log with action 90, and with no pair any report on the path
        // matches.
        java.util.function.Predicate<Map<String, String>> match = p -> path.equals(p.get("path"))
                && (keyValue.length == 0 || keyValue[1].equals(p.get(keyValue[0])));
        SdkHost.until(() -> game.server.reportParams.stream().anyMatch(match), "report " + path);
        // Filters the list again and returns the first match in list order.
        return game.server.reportParams.stream().filter(match).findFirst().get();
    }

    /**
     * Bind outcomes become bound plus the code, or bind error plus the message.
     */
    private static BindPhoneCallBack phoneResults(List<String> results) {
        return new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int code, String msg) {
                results.add("bound " + code);
            }

            @Override
            public void bindPhoneError(int code, String msg) {
                results.add("bind error " + msg);
            }
        };
    }

    /**
     * Success fills the one-slot array; failure adds info error plus the message, which the
     * refusal test expects as the third result.
     */
    private static VerifiedInfoCallback verifiedInfo(UserInfo[] info, List<String> results) {
        return new VerifiedInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add("info error " + msg);
            }
        };
    }
}
