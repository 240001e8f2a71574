package com.tt.xs.miniapp.settings.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The host settings the device keeps (the settings JSON under "settings" in the host's settings preferences, with the
 * exposed vid info beside it): a value by its path of keys, or the default.
 */
public class SettingsDAO {
    private static final String PREFS = "tma_settings";

    public static int getInt(Context context, int defaultValue, Enum<?>... keys) {
        JSONObject object = getSettings(context);
        if (object == null) {
            return defaultValue;
        }
        for (int i = 0; i < keys.length - 1 && object != null; i++) {
            object = object.optJSONObject(keys[i].name().toLowerCase(Locale.ROOT));
        }
        return object == null ? defaultValue : object.optInt(keys[keys.length - 1].name().toLowerCase(Locale.ROOT), defaultValue);
    }

    /**
     * The kept host settings; null when there are none.
     */
    public static JSONObject getSettings(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("settings", null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keeps the host settings a settings update brought.
     */
    public static void saveSettings(Context context, JSONObject settings) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("settings", settings.toString()).apply();
    }

    public static JSONObject getVidInfo(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("vid_info", null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setVidInfo(Context context, JSONObject vidInfo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("vid_info", vidInfo.toString()).apply();
    }
}
