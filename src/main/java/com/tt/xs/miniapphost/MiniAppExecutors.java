package com.tt.xs.miniapphost;

import com.tt.xs.miniapp.util.ThreadUtil;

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
}
