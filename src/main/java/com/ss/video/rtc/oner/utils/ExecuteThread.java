/*
 * Shared helpers for the single-thread executors used by OnerSignalingThread and OnerWorkerThread:
 * graceful shutdown with a bounded wait, task submission that logs rather than throws, and delayed
 * scheduling.
 */
package com.ss.video.rtc.oner.utils;

import com.ss.video.rtc.common.utils.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecuteThread {

    private static final String TAG = "ExecuteThread";
    private static final int THREAD_SHUTDOWN_TIME = 10;     //second

    ExecuteThread() {

    }
    
    /**
     * A null or already shut down executor is left alone. Otherwise queued tasks get up to 10
     * seconds, then running ones are interrupted and get 10 more, so a caller may block for up to
     * 20 seconds.
     */
    static void shutdownExecutor(ExecutorService executorService) {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            try {
                if (!executorService.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS)) {
                    executorService.shutdownNow();
                    if (!executorService.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS)) {
                        Logger2.error(TAG, "failed to shutdown worker thread");
                    }
                }
                Logger2.info(TAG, "worker thread quit");
            } catch (InterruptedException e) {
                executorService.shutdownNow();
            }
        }
    }

    static void executeTask(ExecutorService executor, Runnable task) {
        if (executor != null && !executor.isShutdown()) {
            try {
                // Catching every Throwable keeps the executor's thread alive, so a failing task
                // does not replace the thread whose identity isCurrentThread compares against.
                executor.execute(() -> {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        Logger2.error(TAG, "failed to execute worker", t);
                    }
                });
            } catch (RejectedExecutionException e) {
                Logger2.info(TAG, "rejected run task on worker");
            }
        }
    }

    /**
     * Unlike executeTask, the executor is not checked for null or shutdown and the task is not
     * wrapped; only a rejection is caught and logged.
     */
    static void schedule(ScheduledExecutorService executor, Runnable task, long delay, TimeUnit timeUnit) {
        try {
            executor.schedule(task, delay, timeUnit);
        } catch (RejectedExecutionException e) {
            Logger2.error(TAG, "unable to schedule task:", e);
        }
    }
}
