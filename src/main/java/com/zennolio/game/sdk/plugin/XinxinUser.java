/*
 * Holds one shared XXUser plugin and forwards account calls to it: login and its variants, logout,
 * extra data, gift codes, the account center, exit, phone binding and verification. init fills the
 * plugin from XXPluginFactory.initPlugin(1), or with SimpleDefaultUser when that yields null, so
 * after init every call reaches a plugin; before init every call returns without doing anything
 * and isSupport answers false.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXUser;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.imp.SimpleDefaultUser;
import com.zennolio.gamesdk.utils.LogUtil;

public class XinxinUser {
    public static XinxinUser instance = null;
    public XXUser userPlugin;

    public static XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    /**
     * Calling init again asks the factory anew and replaces the plugin, so later calls go to the
     * new one.
     */
    public void init(){
        userPlugin = (XXUser) XXPluginFactory.getInstance().initPlugin(1);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public boolean isSupport(String funcType){
        if (userPlugin == null){
            return false;
        }
        return userPlugin.isSupportMethod(funcType);
    }

    public void login(){
        if (null == userPlugin){
            return;
        }
        LogUtil.i("t login now");
        userPlugin.login();
    }
    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }
    /**
     * This overload with a string goes to loginCustom rather than login, and skips the log line
     * written by the no-argument login.
     */
    public void login(String customParam) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(customParam);
    }


    public void submitExtraData(XXUserExtraData data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(data);
    }

    public void postGiftCode(String code) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(code);
    }

    public void logout(){
        if (userPlugin == null){
            return;
        }
        userPlugin.logout();
    }

    public void showAccountCenter(){
        if (userPlugin == null){
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void exit(){
        if (userPlugin == null){
            return;
        }
        userPlugin.exit();
    }

    public void bindPhone() {
        if (null == userPlugin){
            return;
        }
        LogUtil.i("第三方绑定手机");
        userPlugin.bindPhone();
    }

    public void forceVerify() {
        if (null == userPlugin){
            return;
        }
        LogUtil.i("第三方实名认证");
        userPlugin.forceVerify();
    }
}
