// Stand-in for the ByteDance baselib thread pools under their obfuscated name (com.bytedance.common.utility.b.a_2):
// a() the shared pool for background work.
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService a() {
        return POOL;
    }
}
