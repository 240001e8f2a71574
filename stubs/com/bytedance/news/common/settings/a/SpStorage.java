// Part of the settings SDK stand-in: the Storage (com.bytedance.news.common.settings.api.h) handed to each generated
// settings class, one SharedPreferences file per storage key.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.h;

public class SpStorage implements h {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SpStorage(Context context, String storageKey) {
        prefs = context.getSharedPreferences("settings_" + storageKey, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) editor = prefs.edit();
        return editor;
    }

    @Override public String a(String key) { return prefs.getString(key, null); }

    @Override public int b(String key) { return prefs.getInt(key, 0); }

    @Override public long c(String key) { return prefs.getLong(key, 0); }

    @Override public boolean d(String key) { return prefs.getBoolean(key, false); }

    @Override public boolean e(String key) { return prefs.contains(key); }

    @Override public void a(String key, String value) { edit().putString(key, value); }

    @Override public void a(String key, int value) { edit().putInt(key, value); }

    @Override public void a(String key, boolean value) { edit().putBoolean(key, value); }

    @Override public void a(String key, long value) { edit().putLong(key, value); }

    @Override public synchronized void a() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
