package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker for configure requests: one background thread, started by startup(). */
public class OnerThreadpool {
    private static ExecutorService configureExecutor;

    public static synchronized void startup() {
        if (configureExecutor == null || configureExecutor.isShutdown()) {
            configureExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void postToConfigure(Runnable runnable) {
        startup();
        configureExecutor.execute(runnable);
    }

    public static synchronized void shutdown() {
        if (configureExecutor != null) {
            configureExecutor.shutdown();
            configureExecutor = null;
        }
    }
}
