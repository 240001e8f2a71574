/*
 * Shares one cached thread pool, handed out either as a plain Executor or wrapped as a Scheduler.
 * Threads are made on demand and reused once idle.
 */
package com.tt.xs.miniapphost;

import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.thread.Scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The mini-app host's worker threads.
 */
public final class MiniAppExecutors {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(ThreadUtil.newThreadFactory("MiniAppWorker", true));

    private MiniAppExecutors() {
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    /** Runs on the worker pool; for file and network work. */
    public static Scheduler getIoScheduler() {
        // Each call makes a new wrapper, but every wrapper submits to the same pool.
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                sExecutor.execute(runnable);
            }
        };
    }
}
