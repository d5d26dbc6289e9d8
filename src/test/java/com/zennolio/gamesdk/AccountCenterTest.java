package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * The account centre from the float ball (account entry) and each of its forms, with the
 * checks each form makes before it asks the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    private static final String PHONE = "13800138000";

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next test begins with SdkPlayer ended.
        SdkPlayer.end();
    }

    @Test
    public void changePassword() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("center01", true);
        p.menu("xinxin_rbtn_float_account");
        p.tap("xinxin_change_psd");
        // With every field empty, the first check to fire is the one on the old password.
        p.tapForToast("xinxin_btn_login_account", "请输入原密码");
        p.type("xinxin_old_psd", SdkPlayer.PASSWORD);
        p.type("xinxin_new_psd", "newpass01");
        // The repeat differs from the new password, so the next submit stops at the match check.
        p.type("xinxin_again_new_psd", "newpass02");
        p.tapForToast("xinxin_btn_login_account", "您两次输入的密码不一致!");
        p.type("xinxin_again_new_psd", "newpass01");
        p.tapForToast("xinxin_btn_login_account", "修改密码成功,请重新登录");
        // The new password is proven on the server itself: a fresh login with it returns ret 1.
        assertEquals(1, login("center01", "newpass01").get("ret").getAsInt());
    }

    @Test
    public void bindPhone() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("center02", true);
        p.menu("xinxin_rbtn_float_account");
        p.tap("xinxin_tv_binding_phone");
        p.tapForToast("xinxin_btn_get_code", "请输入手机号");
        p.type("xinxin_account_phone", PHONE);
        p.tapForToast("xinxin_btn_get_code", "验证码已发送");
        p.tapForToast("xinxin_btn_bind_phone", "请输入验证码");
        p.type("xinxin_et_input_code", p.host.server.lastCode(PHONE));
        p.tapForToast("xinxin_btn_bind_phone", "手机绑定成功");
        assertEquals("1", login("center02", SdkPlayer.PASSWORD).get("bindPhone").getAsString());
        // Once the phone is bound, the account menu no longer offers the bind entry.
        assertNull("bound: the entry is gone", p.find("xinxin_tv_binding_phone"));
    }

    @Test
    public void realName() throws Exception {
        // false: this account starts without real-name, so the registration entry is offered.
        SdkPlayer p = SdkPlayer.loggedIn("center03", false);
        p.menu("xinxin_rbtn_float_account");
        p.tap("xinxin_tv_registration");
        p.tapForToast("xinxin_btn_submit", "请输入真实姓名");
        p.type("xinxin_et_authentication", "张三");
        p.tapForToast("xinxin_btn_submit", "请输入身份证号码");
        p.type("xinxin_et_input_id", "110105199001010011"); // wrong check digit: the server refuses
        p.tapForToast("xinxin_btn_submit", "请输入正确的身份证号码");
        p.type("xinxin_et_input_id", SdkHost.ADULT_ID);
        p.tapForToast("xinxin_btn_submit", "认证成功");
        // A fresh login reporting adult 1 shows the server stored the verification.
        assertEquals(1, login("center03", SdkPlayer.PASSWORD).get("adult").getAsInt());
    }

    @Test
    public void upgradeQuickAccount() throws Exception {
        // Making this quick account already used PHONE's code, so lastCode holds none until the
        // tap below sends another.
        SdkPlayer p = SdkPlayer.quickAccount(PHONE);
        p.menu("xinxin_rbtn_float_account");
        p.tap("xinxin_tv_account_upgrade");
        p.tapForToast("xinxin_btn_upgrade_account", "请输入账号");
        p.type("xinxin_account_input_account", "upgraded1");
        p.tapForToast("xinxin_btn_upgrade_account", "请输入密码");
        p.type("xinxin_et_ungraccount_password", "newpass01");
        p.tapForToast("xinxin_btn_upgrade_account", "请输入手机验证码");
        p.tap("xinxin_btn_getverificationcode");
        p.until("the code by text message", () -> p.host.server.lastCode(PHONE) != null); // binding used up the last one
        p.type("xinxin_verificationcode_input", p.host.server.lastCode(PHONE));
        Thread.sleep(200); // with the typing, past the upgrade button's 500 ms double-tap guard
        p.tapForToast("xinxin_btn_upgrade_account", "账号升级成功，请重新登录");
        assertEquals(1, login("upgraded1", "newpass01").get("ret").getAsInt());
        // The upgrade also logs the player out, and the host records exactly one logout.
        p.until("logged out", () -> p.host.logouts.size() == 1);
    }

    @Test
    public void deleteAccount() throws Exception {
        SdkPlayer p = SdkPlayer.loggedIn("center05", true);
        p.menu("xinxin_rbtn_float_account");
        p.tap("xinxin_tv_del_account");
        p.tapForToast("xinxin_btn_submit", "请输入真实姓名");
        p.type("xinxin_et_name", "张三");
        p.tapForToast("xinxin_btn_submit", "请输入身份证号码");
        p.type("xinxin_et_id_card", SdkHost.ADULT_ID);
        p.tap("xinxin_btn_submit");
        p.tap("xinxin_tv_dialog_right"); // "this cannot be undone": confirm
        p.until("account deleted", () -> !p.host.server.hasAccount("center05"));
    }

    private static JsonObject login(String uname, String pwd) throws Exception {
        return JsonParser.parseString(StandIns.post("/mpsw/index.php", "do=login&uname=" + uname + "&pwd=" + pwd))
                .getAsJsonObject();
    }
}
