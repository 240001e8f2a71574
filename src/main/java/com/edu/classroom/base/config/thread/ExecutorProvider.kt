package com.edu.classroom.base.config.thread

import java.util.concurrent.Executor

/**
 * 抽象线程池
 */
interface ExecutorProvider {
    /**
     * 线程池
     */
    val executor: Executor
}
