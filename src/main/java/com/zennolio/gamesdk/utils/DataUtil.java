/*
 * Loads the init config and the login config from saved preferences by parsing the JSON strings
 * stored under "INITDATA" and "LOGINDATA". Each result is cached in a static field after the first
 * successful parse. The switch getters read single fields from these configs and fall back to 0,
 * null or false when nothing is saved.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 初始化配置
 */

public class DataUtil {
    /**
     * Null until a saved string parses; once it is set, getInitConfig returns it without reading
     * preferences again.
     */
    public static ConfigBean initBean;
    public static LoginConfigBean.DataBean dataBean;

    public static DataUtil getInstance() {
        if (mInstance == null)
            mInstance = new DataUtil();
        return mInstance;
    }

    public static DataUtil mInstance;

    public ConfigBean getInitConfig() {
        if (initBean != null)
            return initBean;
        // Uses the SDK context if it is set, otherwise the application held by XXSDK.
        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        try {
            String initStr = (String) SPUtils.get(context, "INITDATA", "");
            // An empty or missing string returns null without caching anything, so a later call
            // reads preferences again.
            if (!TextUtils.isEmpty(initStr)) {
                initBean = JsonUtils.fromJson(initStr, ConfigBean.class);
                return initBean;
            }
        } catch (Exception e) {
            // A read or parse failure also returns null and leaves the cache unset.
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public LoginConfigBean.DataBean getLoginConfig() {
        if (dataBean != null)
            return dataBean;
        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        try {
            String loginStr = (String) SPUtils.get(context, "LOGINDATA", "");
            if (!TextUtils.isEmpty(loginStr)) {
                dataBean = JsonUtils.fromJson(loginStr, LoginConfigBean.DataBean.class);
                return dataBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 支付宝红包支付
     */
    public int ALIHB_SWITCH() {
        // Returns 0 when no login config is saved; once a config is loaded, the second
        // getLoginConfig call is served from the cached field.
        if (getLoginConfig() == null) {
            return 0;
        }
        return getLoginConfig().getYm_hb();
    }

    /**
     * 使用优惠卷开关
     */
    public int COUPON_SWITCH() {
        if (getLoginConfig() == null) {
            return 0;
        }
        return getLoginConfig().getCoupon_open();
    }

    /**
     * 注销账号
     */
    public int DELETE_ACCOUNT() {
        if (getLoginConfig() == null) {
            return 0;
        }
        return getLoginConfig().getDestroy_window();
    }

    /**
     * 内部白名单IMEI
     */
    public String[] WHITELIST_IMEIS() {
        if (getLoginConfig() == null) {
            return null;
        }
        return getLoginConfig().getInternal_imeis();
    }

    /**
     * 活动开关
     */
    public boolean activitySwitch() {
        // Returns false when either the init config or its event info is missing, so callers never
        // get a null here.
        if (getInitConfig() == null || getInitConfig().getEventInfo() == null) {
            return false;
        } else {
            return getInitConfig().getEventInfo().isStatus();
        }
    }

}
