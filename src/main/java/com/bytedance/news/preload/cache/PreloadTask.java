/*
 * Runs one preload action: when GeckoConfig.matches holds in both directions between the action
 * and the disk cache entry it reports a cache hit, otherwise it queues the action, sets its state
 * and hands it to TaskUtils.postTask.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

public class PreloadTask extends PreloadJob {

    private DiskCache request;

    PreloadTask(@NonNull PreloadAction action, @NonNull PreloadDispatcher dispatcher, DiskCache request) {
        super(action, dispatcher);
        this.request = request;
    }

    @Override
    public void run() {
        if (GeckoConfig.matches(action, request) && GeckoConfig.matches(request, action)) {
            TaskUtils.reportCacheHit(action);
        } else {
            // Enqueue comes before posting; an action whose URL is already waiting is ignored by
            // the queue.
            TaskQueueManager.getInstance().enqueue(action);
            action.setState(4);
            TaskUtils.postTask(action);
        }
    }
}
