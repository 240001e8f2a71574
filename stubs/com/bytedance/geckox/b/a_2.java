// Stand-in for Gecko's debug entry (com.bytedance.geckox.b.a_2): a(application, config) keeps the debug configuration
// (its debug screens are not part of this stand-in).
package com.bytedance.geckox.b;

import android.app.Application;

import com.bytedance.geckox.debug.GeckoDebugConfig;

public class a_2 {
    private static volatile GeckoDebugConfig config;

    public static void a(Application application, GeckoDebugConfig value) { config = value; }
}
