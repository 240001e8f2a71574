package com.tt.xs.miniapphost.thread;

import android.os.Handler;
import android.os.Looper;

import com.tt.xs.miniapphost.MiniAppExecutors;

/**
 * The host's schedulers: long IO work on the worker pool, UI work on the main thread.
 */
public class ThreadPools {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Scheduler ui = new Scheduler() {
        @Override
        public void execute(Runnable runnable) {
            mainHandler.post(runnable);
        }
    };

    public static Scheduler longIO() {
        return MiniAppExecutors.getIoScheduler();
    }

    public static Scheduler ui() {
        return ui;
    }
}
