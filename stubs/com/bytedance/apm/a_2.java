// Stand-in for the APM starter under its obfuscated name (com.bytedance.apm.a_2): a() is the single instance,
// a(app, config) starts it, a(initConfig) initializes it. There is no performance sampling on this host: starting records
// the configuration, and reports go through the facade b_2 to the monitor log.
package com.bytedance.apm;

import android.app.Application;
import android.util.Log;

import com.bytedance.apm.config.b;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private b mConfig;
    private com.bytedance.apm.config.d mInitConfig;

    public static a_2 a() { return INSTANCE; }

    public void a(Application application, b config) {
        mConfig = config;
        Log.i("Apm", "apm started, enabled=" + config.enabled + ", delay=" + config.delayMillis);
    }

    /** Initializes with the init config: it is kept, and its start listener is told the start is complete and ready. */
    public void a(com.bytedance.apm.config.d initConfig) {
        mInitConfig = initConfig;
        Log.i("Apm", "apm initialized, delay=" + initConfig.delayMillis);
        if (initConfig.startListener != null) {
            initConfig.startListener.a();
            initConfig.startListener.b();
        }
    }

    public boolean isStarted() { return mConfig != null; }
}
