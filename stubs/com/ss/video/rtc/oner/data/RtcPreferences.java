package com.ss.video.rtc.oner.data;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small key-value cache, kept in the app's shared preferences. */
public class RtcPreferences {
    private static RtcPreferences instance;
    private final SharedPreferences preferences;

    private RtcPreferences(Context context) {
        preferences = context.getSharedPreferences("oner_rtc_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized RtcPreferences instance(Context context) {
        if (instance == null) {
            instance = new RtcPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
