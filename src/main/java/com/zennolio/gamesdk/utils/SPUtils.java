/*
 * Wraps one private SharedPreferences file, opened through the application context, with
 * type-dispatched put and get, JSON-array lists and JSON objects. put picks the editor method from
 * the value's runtime type, and get picks the getter from the default's type. A value must
 * therefore be read with a default of the type it was written with. Every write goes through
 * apply, so it returns before the file is written.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存取 (与XxUtils同一个文件)
 */
public class SPUtils {
    public static final String FILE_NAME = "xinxin_sdk_data";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Other types, such as Double, are stored through toString and can only be read back
            // with a String default.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A String or null default reads with getString; if the stored value is another type,
            // e.g. an int, SharedPreferences throws ClassCastException.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }

    public static void putList(Context context, String key, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        // Stored as a JSON array string; a null list is saved as "[]".
        put(context, key, array.toString());
    }

    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        String str = getSp(context).getString(key, "");
        // A missing key gives an empty list; on a parse error the error is logged and whatever was
        // collected so far is returned.
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    /**
     * 保存为json的对象
     */
    public static <T> Object getObj(Context context, String key, Object defaultObject, Class<T> cls) {
        // Reads the raw string directly, so a key stored as another type throws ClassCastException
        // here.
        String str = getSp(context).getString(key, "");
        if (TextUtils.isEmpty(str)) {
            return defaultObject;
        }
        T obj = JsonUtils.fromJson(str, cls);
        // A null parse result also falls back to the default.
        return obj == null ? defaultObject : obj;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
