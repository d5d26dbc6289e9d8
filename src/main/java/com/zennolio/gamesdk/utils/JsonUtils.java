/*
 * Converts between JSON text and objects with one shared Gson instance, and reads single fields
 * with org.json. Each method catches its parse failure, prints the stack trace and returns a
 * fallback instead of throwing: null for objects and strings, 0 for ints.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * @ decribe json处理工具类
 */

public class JsonUtils {
    public static Gson gson = new Gson();

    /**
     * Only JsonSyntaxException is caught, so other Gson exceptions still reach the caller.
     * Malformed text yields null.
     */
    public static <T> T fromJson(String str, Class<T> cls) {
        try {
            return gson.fromJson(str, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object fromJson(String str, Type type) {
        try {
            return gson.fromJson(str, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses str as a JSON object, not an array. Any failure, including a top-level array, gives
     * null.
     */
    public static JSONObject getArray(String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static Double getDoubleValue(String json, String key) {
        Double d = null;
        try {
            d = Double.valueOf(new JSONObject(json).getDouble(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * A missing key, a non-numeric value and bad JSON all return 0, so callers cannot tell them
     * apart from a stored 0.
     */
    public static int getIntValue(String json, String key) {
        int i = 0;
        try {
            i = new JSONObject(json).getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getListValue(String json) {
        String list = null;
        try {
            list = new JSONObject(json).getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getValue(String json, String key) {
        String value = null;
        try {
            value = new JSONObject(json).getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null argument serializes to the text "null" rather than returning null.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return gson.toJson(JsonNull.INSTANCE);
        }
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
