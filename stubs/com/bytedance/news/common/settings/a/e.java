// Stand-in for the settings SDK's LocalCache (com.bytedance.news.common.settings.a.e): the last settings data fetched by
// each settings client (by name; "" is the app-wide client), kept on the device.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    private static e instance;
    private final SharedPreferences prefs;

    private e(Context context) {
        prefs = context.getSharedPreferences("settings_local_cache", Context.MODE_PRIVATE);
    }

    public static synchronized e a(Context context) {
        if (instance == null) instance = new e(context);
        return instance;
    }

    public com.bytedance.news.common.settings.api.e a(String name) {
        return com.bytedance.news.common.settings.api.e.a(prefs.getString("data_" + name, null));
    }

    public void a(String name, com.bytedance.news.common.settings.api.e data) {
        prefs.edit().putString("data_" + name, data.d()).apply();
    }
}
