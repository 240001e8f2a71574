// Stand-in for TTNet's configuration (not served). The stand-in sends through OkHttp: whether the app asked for the
// Cronet stack is kept and reported, and URLs stay as they are.
package com.bytedance.ttnet.config;

import android.content.Context;

public final class AppConfig {
    private static volatile AppConfig instance;
    private volatile boolean cronetEnabled;

    private AppConfig() {
    }

    public static AppConfig a(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /** whether to use the Cronet stack */
    public void b(boolean enabled) {
        cronetEnabled = enabled;
    }

    public boolean h() {
        return cronetEnabled;
    }

    /** url with TTNet's chosen host: the stand-in chooses none */
    public String g(String url) {
        return url;
    }
}
