// Stand-in for the settings SDK's ExposedManager (com.bytedance.news.common.settings.api.b.a_2): records which settings
// keys were read; b() tells whether app settings share one store (this stand-in keeps one store per settings class).
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static a_2 instance;
    private final Set<String> exposed = ConcurrentHashMap.newKeySet();

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    public void a(String key) { exposed.add(key); }

    public boolean b() { return false; }

    public boolean c(String key) { return exposed.contains(key); }
}
