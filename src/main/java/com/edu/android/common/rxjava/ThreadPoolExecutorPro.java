package com.edu.android.common.rxjava;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool that, once enabled, starts threads up to its maximum before tasks wait in the queue, and
 * lets idle threads end after the keep-alive time. A plain pool with an unbounded queue would
 * never grow past its core size.
 */
public class ThreadPoolExecutorPro extends ThreadPoolExecutor {
    private final int initialCorePoolSize;

    public ThreadPoolExecutorPro(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        initialCorePoolSize = corePoolSize;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            setCorePoolSize(getMaximumPoolSize());
            allowCoreThreadTimeOut(true);
        } else {
            allowCoreThreadTimeOut(false);
            setCorePoolSize(initialCorePoolSize);
        }
    }
}
