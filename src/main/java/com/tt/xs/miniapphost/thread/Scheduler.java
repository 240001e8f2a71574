package com.tt.xs.miniapphost.thread;

/**
 * Where an {@link Action} runs.
 */
public interface Scheduler {
    void execute(Runnable runnable);
}
