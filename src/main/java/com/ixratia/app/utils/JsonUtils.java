/*
 * Wraps Gson and org.json so callers get null or "" instead of exceptions. parseJson returns null
 * for empty input or a JsonParseException. parseStrValue returns "" for empty input, invalid JSON
 * or a missing key. toJson uses the same shared Gson instance.
 */
package com.ixratia.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * 解析失败时返回 null
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 取 JSON 对象中 key 对应的字符串，没有时返回空串
     */
    public static String parseStrValue(String json, String key) {
        if (TextUtils.isEmpty(json)) return "";
        try {
            // optString turns non-string values into text, so a number 5 comes back as "5".
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
