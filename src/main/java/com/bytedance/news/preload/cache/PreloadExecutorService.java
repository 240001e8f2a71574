/*
 * Runs PreloadJobs in priority order on a fixed pool of three background threads. submit wraps
 * each job in a PriorityFutureTask so the PriorityBlockingQueue can compare waiting tasks by job
 * priority. The thread factory names the workers and hands escaping throwables to an
 * UncaughtHandler.
 */
package com.bytedance.news.preload.cache;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.ss.logging.LogFacade;

public class PreloadExecutorService extends ThreadPoolExecutor {
    private ThreadListener handler;

    PreloadExecutorService() {
        // Core and maximum are both three, so the keep-alive time has no effect, and the unbounded
        // queue never rejects a submission for lack of room. A task handed over while fewer than
        // three threads exist starts a new thread directly, so priority only orders tasks that
        // wait.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory("cache", UncaughtHandler.DEFAULT));
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (handler != null) {
            // The listener, if set, sees the worker thread before each task runs.
            handler.onBeforeExecute(t);
        }
    }


    void setListener(@NonNull ThreadListener listener) {
        handler = listener;
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // Only PreloadJob runnables are accepted; any other Runnable fails this cast with
        // ClassCastException.
        PriorityFutureTask task = new PriorityFutureTask((PreloadJob) runnable);
        execute(task);
        return task;
    }

    public interface UncaughtHandler {
        void onUncaught(Throwable throwable);

        UncaughtHandler IGNORE = new UncaughtHandler() {
            @Override
            public void onUncaught(Throwable e) {
            }
        };

        UncaughtHandler LOG = new UncaughtHandler() {
            @Override
            public void onUncaught(Throwable e) {
                if (e != null && Config.debug) {
                    LogFacade.logDebug("PreloadExecutorService", "Request threw uncaught throwable", e);
                }
            }
        };

        UncaughtHandler THROW = new UncaughtHandler() {
            @Override
            public void onUncaught(Throwable e) {
                if (e != null) {
                    throw new RuntimeException("Request threw uncaught throwable", e);
                }
            }
        };

        /**
         * The default handler logs only when Config.debug is set; otherwise the throwable is
         * dropped.
         */
        UncaughtHandler DEFAULT = LOG;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private int count;
        final UncaughtHandler handler;

        NamedThreadFactory(String name, UncaughtHandler handler) {
            this.name = name;
            this.handler = handler;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable) {
            // Threads are named preload-cache-thread-0, -1 and so on; newThread is synchronized so
            // the counter gives each thread a distinct number.
            Thread result = new Thread(runnable, "preload-" + this.name + "-thread-" + this.count) {
                @Override
                public void run() {
                    // Priority is lowered inside run because setThreadPriority applies to the
                    // calling thread, which exists only once this thread starts.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                    try {
                        super.run();
                    } catch (Throwable throwable) {
                        NamedThreadFactory.this.handler.onUncaught(throwable);
                    }

                }
            };
            ++this.count;
            return result;
        }
    }

    private static final class PriorityFutureTask extends FutureTask<PreloadJob> implements Comparable {
        private final PreloadJob job;

        /**
         * The reversed subtraction puts higher priorities first, since PriorityBlockingQueue takes
         * the smallest element. Example: this priority 10 and other 1 give -9, so this task runs
         * first; equal priorities compare as 0 and their order is unspecified.
         */
        public int comparePriority(PriorityFutureTask other) {
            return other.job.getPriority() - this.job.getPriority();
        }

        PriorityFutureTask(PreloadJob job) {
            super(job, null);
            this.job = job;
        }

        @Override
        public int compareTo(Object o) {
            return comparePriority((PriorityFutureTask) o);
        }
    }
}
