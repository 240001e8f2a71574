/*
 * Runs signaling work on one named thread backed by a single-thread scheduled executor. start must
 * run before tasks are accepted; until then, and after shutdown, execute and submit drop commands
 * silently.
 */
package com.ss.video.rtc.oner.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OnerSignalingThread extends ExecuteThread{
    private static final String THREAD_NAME = "oner-signaling";
    private static ScheduledExecutorService mExecutor;
    /**
     * Records every thread it creates in mThread so execute can tell when it is already on the
     * signaling thread; the daemon flag copies the creating thread.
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
     * Any previous executor is shut down first, which can block for up to 20 seconds, so only one
     * signaling executor exists after this returns.
     */
    public synchronized static void start() {
        shutdownExecutor(mExecutor);

        mExecutor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
    }
    
    public synchronized static void shutdown() {
        shutdownExecutor(mExecutor);
    }

    public static void execute(Runnable command) {
        if (command == null) {
            return;
        }

        // Runs inline on the signaling thread, ahead of anything still queued, instead of queueing
        // behind the task that is calling it.
        if (isCurrentThread()) {
            command.run();
        } else {
            executeTask(mExecutor, command);
        }
    }

    /**
     * Always queues, even from the signaling thread, so the command runs after the current task
     * and anything already queued.
     */
    public static void submit(Runnable command) {
        if (command == null) {
            return;
        }

        executeTask(mExecutor, command);
    }

    public static void schedule(Runnable command, int duration, TimeUnit durationTimeUnit) {
        schedule(mExecutor, command, duration, durationTimeUnit);
    }

    private static boolean isCurrentThread() {
        return Thread.currentThread() == mThread;
    }
}
