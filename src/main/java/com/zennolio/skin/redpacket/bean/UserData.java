/*
 * Holds the account and game-role values that WebJs.getUserData hands to the web page as JSON. The
 * public fields carry the data. Each getter is marked @JavascriptInterface, so if an instance were
 * exposed to a WebView, page script could read the values but could not call the setters.
 */
package com.zennolio.skin.redpacket.bean;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * Serializable lets the whole object be stored and read back through SPUtils.getObj. WebJs loads
 * that stored copy first, so any field it does not overwrite keeps its saved value.
 */
public class UserData implements Serializable {

    public String wx_app_id;
    public String user_id;
    public String session_id;
    public String user_name;
    public String phone;
    public String real_name;
    public String card_id;
    /**
     * Stored as an integer flag, not a string. WebJs copies it from the session's bind_wechat
     * value and leaves it at 0 when there is no session.
     */
    public int bind_wx;
    /**
     * WebJs.getUserData never sets the role and server fields. The JSON therefore carries whatever
     * the stored copy held, or null for a fresh instance.
     */
    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;


    @JavascriptInterface
    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    @JavascriptInterface
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @JavascriptInterface
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    @JavascriptInterface
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @JavascriptInterface
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JavascriptInterface
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    @JavascriptInterface
    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    @JavascriptInterface
    public int getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    @JavascriptInterface
    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    @JavascriptInterface
    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    @JavascriptInterface
    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    @JavascriptInterface
    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    @JavascriptInterface
    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
