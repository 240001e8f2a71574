// Stand-in for the settings SDK's context-infos holder (com.bytedance.news.common.settings.api.a.a_2): keeps the
// ctx_infos the settings server returned last, to be sent with the next request.
package com.bytedance.news.common.settings.api.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private static a_2 instance;
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("settings_ctx_infos", Context.MODE_PRIVATE);
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2(context);
        return instance;
    }

    public String a() { return prefs.getString("ctx_infos", ""); }

    public void a(String ctxInfos) { prefs.edit().putString("ctx_infos", ctxInfos).apply(); }
}
