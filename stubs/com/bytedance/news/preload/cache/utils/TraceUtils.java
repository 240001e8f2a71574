// Stand-in for the preload cache's trace helper (com.bytedance.news.preload.cache.utils.TraceUtils), a class of the web
// preload SDK that the tree lacks: a section of the platform's systrace.
package com.bytedance.news.preload.cache.utils;

import android.os.Trace;

public final class TraceUtils {
    private TraceUtils() {
    }

    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
