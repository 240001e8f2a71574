// Stand-in for the cashier SDK's (CJPay) JSON helpers: its beans to and from JSON by their fields, handed on to
// Gson (served).
package com.android.ttcjpaysdk.base.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayJsonUtils {
    private static final Gson GSON = new Gson();

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(GSON.toJson(bean));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject toJson(Object bean) {
        return toJsonObject(bean);
    }

    public static <T> T fromJsonString(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJsonObject(JSONObject json, Class<T> cls) {
        return json == null ? null : fromJsonString(json.toString(), cls);
    }

    public static <T> T fromJson(JSONObject json, Class<T> cls) {
        return fromJsonObject(json, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJsonString(json, cls);
    }
}
