// Stand-in for the ByteDance baselib background runner under its obfuscated name (com.bytedance.common.utility.b.c):
// a(runnable) runs the work on a worker thread; a subclass's run() is started there by a().
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "baselib-worker");
        t.setDaemon(true);
        return t;
    });

    public static void a(Runnable runnable) { EXECUTOR.execute(runnable); }

    @Override
    public void run() {
    }

    public void a() { EXECUTOR.execute(this); }
}
