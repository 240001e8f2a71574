// Stand-in for the baselib's shared executor under its obfuscated name (com.bytedance.common.utility.b.a_2): a() is an
// executor of background worker threads.
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "baselib-executor");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService a() { return EXECUTOR; }
}
