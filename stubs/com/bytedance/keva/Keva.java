// Stand-in for Keva (com.bytedance.keva.Keva), ByteDance's key-value store: each repository is a SharedPreferences file
// of the context set on KevaBuilder.
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

public class Keva {
    private final SharedPreferences prefs;

    private Keva(SharedPreferences prefs) { this.prefs = prefs; }

    public static Keva getRepo(String name) {
        Context context = KevaBuilder.getInstance().context;
        return new Keva(context.getSharedPreferences("keva_" + name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }

    public void storeInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    public boolean getBoolean(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }

    public void storeBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
}
