// Stand-in for the cashier SDK's (CJPay) local storage: numbers and string maps kept under a key in the app's shared
// preferences (a map as a JSON object), through the cashier's context (PayManager's).
package com.android.ttcjpaysdk.base.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LocalStorage {
    private static SharedPreferences prefs() {
        Context context = CJPayContext.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("cj_pay_local_storage", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void putMap(String key, Map<String, String> map) {
        SharedPreferences prefs = prefs();
        if (prefs != null && map != null) {
            prefs.edit().putString(key, new JSONObject(map).toString()).apply();
        }
    }

    /** The map kept under the key; empty when there is none. */
    public static Map<String, String> getMap(String key) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(key, null);
        if (json == null) {
            return new HashMap<>();
        }
        try {
            return DensityUtils.jsonToMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
