package com.edu.android.common.rxjava;

/**
 * 任务太多的时候执行，处理线程池无法接受的task
 */
public interface TaskRejectHandler {
    /**
     * 处理超出范围的task
     */
    void handleRejected(Runnable task, ThreadPoolExecutorPro threadPoolExecutor);
}
