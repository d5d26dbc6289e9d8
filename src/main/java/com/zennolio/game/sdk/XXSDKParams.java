/*
 * Holds the developer key-value configuration passed to plugins, keeping the given map reference
 * as is.
 */
package com.zennolio.game.sdk;

import java.util.Map;

/**
 * assets 中 xinxin_developer_config.properties 的配置，交给插件
 */
public class XXSDKParams {

    public Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        this.configs = configs;
    }
}
