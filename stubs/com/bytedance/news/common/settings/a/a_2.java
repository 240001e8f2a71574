// Stand-in for the settings SDK's GlobalConfig (com.bytedance.news.common.settings.a.a_2): the application context the
// settings clients were configured with.
package com.bytedance.news.common.settings.a;

import android.content.Context;

public class a_2 {
    private static volatile Context context;

    public static Context b() { return context; }

    public static void a(Context value) {
        if (value != null) context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }
}
