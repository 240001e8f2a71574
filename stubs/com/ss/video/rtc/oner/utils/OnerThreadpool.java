package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's threads: worker tasks run on the SDK's own worker thread (OnerWorkerThread), configure
 * and http tasks each on one background thread, all started by startup().
 */
public class OnerThreadpool {
    private static ExecutorService configureExecutor;
    private static ExecutorService httpExecutor;
    private static boolean workerStarted;

    public static synchronized void startup() {
        if (configureExecutor == null || configureExecutor.isShutdown()) {
            configureExecutor = Executors.newSingleThreadExecutor();
        }
        if (httpExecutor == null || httpExecutor.isShutdown()) {
            httpExecutor = Executors.newSingleThreadExecutor();
        }
        if (!workerStarted) {
            OnerWorkerThread.start();
            workerStarted = true;
        }
    }

    public static synchronized void postToConfigure(Runnable runnable) {
        startup();
        configureExecutor.execute(runnable);
    }

    public static void postToWorker(Runnable runnable) {
        startup();
        OnerWorkerThread.execute(runnable);
    }

    public static void postToWorkDelayed(Runnable runnable, int delay, TimeUnit unit) {
        startup();
        OnerWorkerThread.schedule(runnable, delay, unit);
    }

    public static synchronized void postToHttp(Runnable runnable) {
        startup();
        httpExecutor.execute(runnable);
    }

    public static synchronized void shutdown() {
        for (ExecutorService executor : new ExecutorService[]{configureExecutor, httpExecutor}) {
            if (executor != null) {
                executor.shutdown();
            }
        }
        configureExecutor = null;
        httpExecutor = null;
    }
}
