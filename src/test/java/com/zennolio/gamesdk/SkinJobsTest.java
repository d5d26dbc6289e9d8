/*
 * Robolectric tests that start the SDK under each skin named in the meta-data, walk a person's
 * path through that skin's dialogs and assert on the class found under each fragment tag. Most
 * tests go through open, which saves an account and runs init with the agreement accepted. After
 * that, generated waits for the quick-register name, login fills in and submits the account form,
 * pay calls the game bridge and then removes the pay dialog, and menuGift or the ball together
 * with claim reach the gift list and its code dialog. Several tags, such as logindialog,
 * xxPayDialog and xxGiftBagDialog, are shared by different skins, and the getClass checks tell
 * them apart.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.GetGiftCodeDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.skin.comic.dialog.GiftBagDialog_ecy;
import com.zennolio.skin.comic.dialog.GiftContentDialog_ecy;
import com.zennolio.skin.comic.dialog.LoginDialog_ecy;
import com.zennolio.skin.female.AccountDialog_female;
import com.zennolio.skin.female.FloatViewDialog_female;
import com.zennolio.skin.female.LoginDialog_female;
import com.zennolio.skin.redpacket.XxLoginDialog_redpacket;
import com.zennolio.skin.redpacket.XxPayDialog_redpacket;
import com.zennolio.skin.redpacket.XxRegisterAccountDialog_redpacket;
import com.zennolio.skin.redpacket.XxRegisterQuickDialog_redpacket;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.rural.dialog.GetGiftCodeDialog_ty;
import com.zennolio.skin.rural.dialog.LoginDialog_ty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.SdkFactory;
import quatalor.tambourersfollowtune.jalronia.violencevehicleovertake.stupidproceed.XxSdkBridgeImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each skin (meta-data XINXIN_LOGO) opens its own login, register, phone, pay and gift
 * dialogs, and the person logs in through them; the game reaches them through XxAPI as its bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {

    /**
     * The order JSON the bridge's pay parses; ext is itself a JSON string, nested inside with its
     * quotes escaped.
     */
    private static final String PAY = "{\"buyNum\":1,\"coin\":60,\"ext\":\"{}\",\"money\":6,\"product_id\":1,"
            + "\"product_name\":\"60钻石\",\"product_desc\":\"60钻石\",\"role_id\":\"r42\",\"role_level\":12,"
            + "\"role_name\":\"hero\",\"server_id\":\"s7\",\"server_name\":\"七服\",\"vip\":3}";

    @Test
    public void comic() throws Exception {
        // The comic skin's first dialog is its own login dialog; the clicks below switch between
        // its register, phone and account views.
        SdkHost game = open("ecy", LoginDialog_ecy.class);
        SdkHost.click("iv_register");
        generated(game);
        SdkHost.click("iv_phone_login");
        SdkHost.view("xinxin_phonenum_input");
        SdkHost.click("iv_account_login");
        login(game);
        pay(game, "xxPayDialog", PayDialog.class);
        menuGift(game, GiftBagDialog_ecy.class);
        claim(game, GetGiftCodeDialog.class);
        // The row view comes straight from the adapter, not from the list's layout, and the click
        // is sent through the list as position 0.
        ListView list = (ListView) SdkHost.view("xinxin_lv_gift_bag");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SdkHost.view("xinxin_tv_gift_name_detail");
        // The gift content dialog is a child of the gift bag dialog, so it is looked up in that
        // dialog's child fragment manager.
        FragmentManager gifts = ((DialogFragment) game.fragment("xxGiftBagDialog")).getChildFragmentManager();
        assertEquals(GiftContentDialog_ecy.class, gifts.findFragmentByTag("xxGiftContentDialog").getClass());
    }

    @Test
    public void female() throws Exception {
        SdkHost game = open("female", LoginDialog_female.class);
        SdkHost.click("xinxin_account_register");
        generated(game);
        SdkHost.click("xinxin_phone_login");
        SdkHost.view("xinxin_phonenum_input");
        SdkHost.click("xinxin_account_alreadyhave");
        login(game);
        pay(game, "xxPayDialog", PayDialog.class);
        // The ball opens this skin's float dialog under the userCenterDialog tag.
        SdkHost.ball();
        assertEquals(FloatViewDialog_female.class, game.fragment("userCenterDialog").getClass());
        SdkHost.click("ty_img_gift");
        assertEquals(GiftBagDialog.class, game.fragment("xxGiftBagDialog").getClass());
        claim(game, GetGiftCodeDialog.class);
        // the account dialog as the system recreates it (no-arg constructor): unsubscribe logs out and closes it
        DialogFragment account = (DialogFragment) Fragment.instantiate(game.activity, AccountDialog_female.class.getName());
        account.show(game.activity.getFragmentManager(), "xxUserCenterDialog");
        SdkHost.click("xinxin_tv_unsubscribe");
        // Both the reported logout and the dialog's removal have to happen before the wait ends.
        SdkHost.until(() -> game.logouts.contains(8) && !account.isAdded(), "logout and the dialog closed");
    }

    /** ecy: the saved accounts under ▼ show again after a move to the password field closed their list. */
    @Test
    public void comicAccountList() throws Exception {
        SdkHost game = new SdkHost("ecy");
        // A remembered account is saved and auto login is turned off before init, so the login
        // form stays up and the saved list can be opened.
        LoginInfoUtils.addLoginInfoToSDCard(game.app, "player01", "secret01", true);
        SPUtils.put(game.app, "isautologin", false);
        game.initAgreed();
        SdkHost.click("xinxin_account_login_more");
        // Moving the focus to the password field closes the account list; the second tap on the
        // arrow must show it again.
        SdkHost.view("xinxin_account_login_password").requestFocus();
        SdkHost.click("xinxin_account_login_more");
        ListView list = (ListView) SdkHost.view("lv_account");
        assertNotNull(list.getAdapter());
        assertNotNull(SdkHost.row(list, "player01"));
    }

    @Test
    public void mori() throws Exception {
        SdkHost game = open("mori", LoginDialog_qudao_ss.class);
        SdkHost.click("ss_xinxin_ll_register");
        generated(game);
        SdkHost.click("ss_xinxin_ll_phone");
        SdkHost.view("xinxin_phonenum_input");
        SdkHost.click("ss_xinxin_ll_login");
        login(game);
        pay(game, "xxPayDialog", PayDialog.class);
        menuGift(game, GiftBagDialog.class);
        claim(game, GetGiftCodeDialog_qudao_ss.class);
        SdkHost.menu("xinxin_rbtn_float_logout"); // this skin's float menu has a logout
        SdkHost.until(() -> game.logouts.contains(8), "logout result");
    }

    @Test
    public void rural() throws Exception {
        tianyuan("rural");
    }

    @Test
    public void redpacket() throws Exception {
        // This skin opens on quick register under the registerdialog tag; closing it leads to the
        // login dialog.
        SdkHost game = open("redpacket", XxRegisterQuickDialog_redpacket.class);
        generated(game);
        SdkHost.click("xinxin_iv_close_dia");
        assertEquals(XxLoginDialog_redpacket.class, game.fragment("logindialog").getClass());
        SdkHost.click("tv_phone_register");
        // The account register dialog sits under the tag XxRegisterAccountDialog_slg.
        assertEquals(XxRegisterAccountDialog_redpacket.class, game.fragment("XxRegisterAccountDialog_slg").getClass());
        SdkHost.view("xinxin_account_login_phone");
        SdkHost.click("xinxin_iv_close_dia");
        login(game);
        // This skin uses XxPayDialog as its pay tag, capitalised unlike the others.
        pay(game, "XxPayDialog", XxPayDialog_redpacket.class);
        SdkHost.ball();
        // Here the ball starts a web activity instead of showing a dialog.
        assertEquals(XxWebActivity_redpacket.class.getName(),
                shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The base dialogs when no skin is set. */
    @Test
    public void noSkinIsTheBase() throws Exception {
        SdkHost game = new SdkHost();
        game.initAgreed();
        // With no skin in the meta-data the logo value is "xinxin" and the base dialog classes are
        // used.
        assertEquals("xinxin", XxBaseInfo.gXinxinLogo);
        assertEquals(LoginDialog.class, game.fragment("logindialog").getClass());
        generated(game); // its quick register's answer lands in this test, not in the next one
    }

    /** rural and qiji: LoginDialog_ty with its tab buttons, the user centre from the ball. */
    private static void tianyuan(String skin) throws Exception {
        SdkHost game = open(skin, LoginDialog_ty.class);
        generated(game); // no saved account: it opens on quick register
        SdkHost.click("ty_btn_phone_login");
        SdkHost.view("xinxin_phonenum_input");
        SdkHost.click("ty_btn_account_login_right");
        login(game);
        pay(game, "xxPayDialog", PayDialog.class);
        SdkHost.ball();
        assertEquals(UserCenterDialog.class, game.fragment("userCenterDialog").getClass());
        SdkHost.click("ty_img_gift");
        assertEquals(GiftBagDialog.class, game.fragment("xxGiftBagDialog").getClass());
        claim(game, GetGiftCodeDialog_ty.class);
    }

    /** Starts with the skin in the meta-data; init and the bridge's login open its first dialog. */
    private static SdkHost open(String skin, Class<?> first) throws Exception {
        // Every opened skin has player01 on the server, for login to use later.
        SdkHost game = new SdkHost(skin);
        game.account("player01", "secret01");
        game.initAgreed();
        assertEquals(skin, XxBaseInfo.gXinxinLogo);
        // Only the red-packet skin opens on quick register; all the others open on the login
        // dialog.
        String tag = first == XxRegisterQuickDialog_redpacket.class ? "registerdialog" : "logindialog";
        assertEquals(first, game.fragment(tag).getClass());
        return game;
    }

    /** The register view shows an account the server made up. */
    private static void generated(SdkHost game) {
        // Names the server makes up start with "xx", which is how a made-up account is told from
        // an empty or typed one.
        SdkHost.until(() -> SdkHost.find("xinxin_account_login_reg") != null
                && ((TextView) SdkHost.find("xinxin_account_login_account")).getText().toString().startsWith("xx"), "generated account");
    }

    /** Logs in on the account view shown now, agreeing where the skin asks. */
    private static void login(SdkHost game) {
        SdkHost.type("xinxin_account_login_account", "player01");
        SdkHost.type("xinxin_account_login_password", "secret01");
        // Only skins whose account form has an agreement box show it, and it is ticked only where
        // it exists.
        if (SdkHost.find("xinxin_cb_register_agreement") != null) {
            ((CheckBox) SdkHost.find("xinxin_cb_register_agreement")).setChecked(true);
        }
        SdkHost.click("xinxin_btn_login_account");
        // loggedIn waits for the game's login report and gives back its user.
        assertEquals("player01", game.loggedIn().getUsername());
    }

    /** The game's pay (as its bridge calls it) opens the skin's pay dialog. */
    private static void pay(SdkHost game, String tag, Class<?> dialog) throws Exception {
        // Real-name verification comes first; an unverified account's order request takes the
        // onErrorBySm branch, as SdkRulesTest shows.
        game.realName();
        SdkHost.later();
        ((XxSdkBridgeImpl) new SdkFactory(game.activity, null).sdkBridge).pay(PAY);
        assertEquals(dialog, game.fragment(tag).getClass());
        SdkHost.view("xinxin_tv_price");
        // The dialog is still showing, then it is removed at once with commitNow, so the next step
        // does not find a pay dialog under that tag.
        assertFalse(game.activity.getFragmentManager().findFragmentByTag(tag).isRemoving());
        game.activity.getFragmentManager().beginTransaction().remove(game.activity.getFragmentManager().findFragmentByTag(tag)).commitNow();
    }

    /** Claims the first gift on the gift list: the skin's code dialog shows the code the server gave. */
    private static void claim(SdkHost game, Class<?> codeDialog) {
        ListView list = (ListView) SdkHost.view("xinxin_lv_gift_bag");
        // The gift list fills in after a server reply, so the test waits for at least one row.
        SdkHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, "gift list");
        View row = list.getAdapter().getView(0, null, list);
        // The claim button is looked up by its resource name in the fresh row; performClick
        // returns true only if a click listener is set.
        assertTrue(row.findViewById(game.app.getResources().getIdentifier("xinxin_btn_getgift", "id", game.app.getPackageName())).performClick());
        FragmentManager gifts = ((DialogFragment) game.fragment("xxGiftBagDialog")).getChildFragmentManager();
        SdkHost.until(() -> gifts.findFragmentByTag("xxGetGiftCodeDialog") != null, "gift code dialog");
        assertEquals(codeDialog, gifts.findFragmentByTag("xxGetGiftCodeDialog").getClass());
        // Waits until the code field shows the code from the server, which is 12 characters long.
        SdkHost.until(() -> ((TextView) SdkHost.view("xinxin_tv_giftcode")).getText().length() == 12, "gift code");
    }

    /** Ball → float menu → gift. */
    private static void menuGift(SdkHost game, Class<?> dialog) {
        // Goes from the ball through the float menu to its gift entry.
        SdkHost.menu("xinxin_rbtn_float_gif");
        assertEquals(dialog, game.fragment("xxGiftBagDialog").getClass());
    }
}
