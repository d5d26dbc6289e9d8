/*
 * String map for payment extras; getValueByKey returns null for an absent key.
 */
package com.zennolio.gamesdk.widget;

import java.util.HashMap;

/**
 * 支付时传递的键值信息（如 payDescription、productCount）
 */
public class XxTransferInfo extends HashMap<String, String> {

    public String getValueByKey(String key) {
        return get(key);
    }
}
