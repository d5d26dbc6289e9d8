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

    public static <T> Object fromJson(String str, Class<T> cls) {
        try {
            return gson.fromJson(str, (Type) cls);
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

    public static Double getDoubleValue(String str, String str2) {
        Double d = null;
        try {
            d = Double.valueOf(new JSONObject(str).getDouble(str2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public static int getIntValue(String str, String str2) {
        int i = 0;
        try {
            i = new JSONObject(str).getInt(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getListValue(String str) {
        String str2 = null;
        try {
            str2 = new JSONObject(str).getString("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str2;
    }

    public static String getValue(String str, String str2) {
        String str3 = null;
        try {
            str3 = new JSONObject(str).getString(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str3;
    }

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
