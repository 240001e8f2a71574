// Stand-in for the preload cache's job (com.bytedance.news.preload.cache.PreloadJob), a class of the web preload SDK that
// the tree lacks: work on one action that the dispatcher submits to its executor, with the priority the executor orders
// by and the future that cancels it. The action remembers the dispatcher, so TaskUtils can hand it back.
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;

public abstract class PreloadJob implements Runnable {
    protected PreloadAction action;
    protected PreloadDispatcher preloadDispatcher;
    Future<?> future;
    private Priority priority;

    protected PreloadJob(@NonNull PreloadAction action, @NonNull PreloadDispatcher dispatcher) {
        this.action = action;
        this.preloadDispatcher = dispatcher;
        this.priority = action.getPriority();
        action.dispatcher = dispatcher;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority.value;
    }

    /** Cancels the job unless it has run; false when it can't be cancelled. */
    public boolean cancel() {
        return future != null && future.cancel(false);
    }
}
