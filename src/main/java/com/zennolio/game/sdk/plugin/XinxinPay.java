/*
 * Holds one shared XXPay plugin and forwards payment calls to it. init takes the plugin from
 * XXPluginFactory.initPlugin(2) or falls back to SimpleDefaultPay; until init runs, isSupport
 * returns false and pay does nothing.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.imp.SimpleDefaultPay;

public class XinxinPay {
    public static XinxinPay instance = null;
    public XXPay payPlugin;

    public static XinxinPay getInstance() {
        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    /**
     * Each call asks the factory again and replaces the current plugin.
     */
    public void init(){
        payPlugin = (XXPay) XXPluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String funcType){
        if (payPlugin == null){
            return false;
        }
        return payPlugin.isSupportMethod(funcType);
    }

    public void pay(XXPayParams productInfo){
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(productInfo);
    }

}
