// Stand-in for the APM starter under its obfuscated name (com.bytedance.apm.a_2): a() is the single instance,
// a(app, config) or a(config) starts it. There is no performance sampling on this host: starting records the configuration, and
// reports go through the facade b_2 to the monitor log.
package com.bytedance.apm;

import android.app.Application;
import android.util.Log;

import com.bytedance.apm.config.b;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private b mConfig;

    public static a_2 a() { return INSTANCE; }

    public void a(Application application, b config) {
        mConfig = config;
        Log.i("Apm", "apm started, enabled=" + config.enabled + ", delay=" + config.delayMillis);
    }

    public boolean isStarted() { return mConfig != null || mFullConfig != null; }

    private com.bytedance.apm.config.d mFullConfig;

    /** starts with the full configuration: tells the start listener, then checks the heap once with the memory widget */
    public void a(com.bytedance.apm.config.d config) {
        mFullConfig = config;
        Log.i("Apm", "apm started, widgets=" + config.widgets.size() + ", delay=" + config.delayMillis);
        if (config.startListener != null) {
            config.startListener.a();
            config.startListener.b();
        }
        if (config.memoryWidget != null && config.memoryAlertListener != null && config.memoryWidget.check()) {
            config.memoryAlertListener.a("reach_top_java");
        }
    }
}
