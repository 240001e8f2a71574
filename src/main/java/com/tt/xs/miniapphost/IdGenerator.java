package com.tt.xs.miniapphost;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for cross-process requests, unique in this process.
 */
public final class IdGenerator {
    private static final AtomicInteger next = new AtomicInteger(1);

    private IdGenerator() {
    }

    public static int nextId() {
        return next.getAndIncrement();
    }
}
