/*
 * Hands out task ids from one process-wide counter.
 */
package com.tt.xs.miniapp.net;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求加载id生成器，每个任务创建或申请后，id加一
 */
public class TaskIdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        // The counter starts at 0, so the first id is 1; each later call adds one.
        int current = counter.incrementAndGet();
        return current;
    }
}
