// Stand-in for the settings SDK's MetaInfo (com.bytedance.news.common.settings.a.g): per settings class, the version of
// its generated code and the token of the data it last stored, so it knows when to read the cached data again.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.e;

public class g {
    private static g instance;
    private final Context context;
    private final SharedPreferences prefs;

    private g(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings_meta_info", Context.MODE_PRIVATE);
    }

    public static synchronized g a(Context context) {
        if (instance == null) instance = new g(context);
        return instance;
    }

    /** The version of the settings class that last stored its values. */
    public int c(String key) { return prefs.getInt("version_" + key, 0); }

    public void a(String key, int version) { prefs.edit().putInt("version_" + key, version).apply(); }

    /** Records the token of the data the settings class stored. */
    public void b(String key, String token) { prefs.edit().putString("token_" + key, token).apply(); }

    /** True when the cached data of the named client differs from what the settings class stored last. */
    public boolean c(String key, String settingsName) {
        e cached = com.bytedance.news.common.settings.a.e.a(context).a(settingsName);
        String stored = prefs.getString("token_" + key, null);
        return cached != null && !cached.c().equals(stored);
    }

    /** Marks the settings class as moved to the one shared store. */
    public void d(String key) { prefs.edit().putBoolean("one_sp_" + key, true).apply(); }

    public boolean e(String key) { return prefs.getBoolean("one_sp_" + key, false); }
}
