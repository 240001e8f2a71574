/*
 * Gives general work its own named single-thread scheduled executor, set up like
 * OnerSignalingThread but separate from it. Commands are ignored before start and after shutdown.
 */
package com.ss.video.rtc.oner.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OnerWorkerThread extends ExecuteThread{
    private static final String THREAD_NAME = "oner-worker";
    private static ScheduledExecutorService mExecutor;
    /**
     * Each created thread is stored in mThread for the identity check in isCurrentThread, and
     * takes its daemon setting from whichever thread created it.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            mThread = new Thread(r);
            mThread.setName(THREAD_NAME);
            mThread.setDaemon(Thread.currentThread().isDaemon());
            return mThread;
        }
    };
    private static Thread mThread;

    /**
     * Calling start again tears down the old executor first, waiting up to 20 seconds, before a
     * fresh one replaces it.
     */
    public synchronized static void start() {
        shutdownExecutor(mExecutor);

        mExecutor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
    }

    public synchronized static void shutdown() {
        shutdownExecutor(mExecutor);
    }

    private static boolean isCurrentThread() {
        return Thread.currentThread() == mThread;
    }

    public static void execute(Runnable command) {
        if (command == null) {
            return;
        }

        // On the worker thread itself the command executes immediately rather than waiting for the
        // current task to finish.
        if (isCurrentThread()) {
            command.run();
        } else {
            executeTask(mExecutor, command);
        }
    }

    /**
     * Queues the command regardless of the calling thread, so it never runs inside the caller's
     * own task.
     */
    public static void submit(Runnable command) {
        if (command == null) {
            return;
        }

        executeTask(mExecutor, command);
    }

    public static void schedule(Runnable command, int delay, TimeUnit durationTimeUnit) {
        schedule(mExecutor, command, delay, durationTimeUnit);
    }
}
