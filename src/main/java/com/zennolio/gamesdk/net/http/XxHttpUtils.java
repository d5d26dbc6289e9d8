/*
 * Lazily created singleton whose methods each return a new PostFormBuilder. post() starts without
 * an address; the others preset one taken from BaseService. Only two address getters back the four
 * preset methods: the account and data builders share one, and the pay and order builders share
 * the other.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 网络请求入口：各接口地址的 PostFormBuilder
 */
public class XxHttpUtils {
    public static volatile XxHttpUtils mInstance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads after the first null check, so only the first callers take the lock.
     */
    public static XxHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (XxHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new XxHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 地址由 url() 设置
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 账号接口 /mpsw/index.php
     */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * 数据接口，与账号接口同一地址
     */
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * 支付接口 /mpsw/pm.php
     */
    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * 下单接口，与支付接口同一地址
     */
    public PostFormBuilder postURL_ORDER_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }
}
