// Stand-in for the plugin framework Mira's event hub (com.bytedance.mira.a.b): hands each plugin event to its listeners.
// Types: 21000 installed, 22001 install failed, 31000 loaded.
package com.bytedance.mira.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    public static final int EVENT_INSTALL_SUCCESS = 21000;
    public static final int EVENT_INSTALL_FAILED = 22001;
    public static final int EVENT_LOADED = 31000;

    private static final b INSTANCE = new b();
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();

    public static b a() { return INSTANCE; }

    public void a(a_2 listener) {
        if (listener != null) listeners.add(listener);
    }

    public void a(int eventType, String pluginPackage, int versionCode, long details, Throwable throwable) {
        long now = System.currentTimeMillis();
        for (a_2 listener : listeners) listener.a(eventType, pluginPackage, versionCode, details, throwable, now);
    }
}
