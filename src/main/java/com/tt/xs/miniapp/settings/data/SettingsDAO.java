package com.tt.xs.miniapp.settings.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reads the host settings the device keeps (the settings JSON under "settings" in the host's settings preferences):
 * a value by its path of keys, or the default.
 */
public class SettingsDAO {
    private static final String PREFS = "tma_settings";

    public static int getInt(Context context, int defaultValue, Enum<?>... keys) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("settings", null);
        if (json == null) {
            return defaultValue;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (int i = 0; i < keys.length - 1 && object != null; i++) {
                object = object.optJSONObject(keys[i].name().toLowerCase(Locale.ROOT));
            }
            return object == null ? defaultValue : object.optInt(keys[keys.length - 1].name().toLowerCase(Locale.ROOT), defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
