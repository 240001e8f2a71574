// Stand-in for the preload cache's task helper (com.bytedance.news.preload.cache.TaskUtils), a class of the web preload
// SDK that the tree lacks: it hands a job's action back to the dispatcher its job ran for. A page the cache already
// holds ends as a fetch does that finds it cached (reported done, nothing downloaded); a queued or finished action goes
// back to the dispatcher, which acts on its state.
package com.bytedance.news.preload.cache;

final class TaskUtils {
    private TaskUtils() {
    }

    static void reportCacheHit(PreloadAction action) {
        action.dispatcher.onCancelled(action);
    }

    static void postTask(PreloadAction action) {
        action.dispatcher.postResume(action);
    }

    static void finish(PreloadAction action) {
        action.dispatcher.postResume(action);
    }
}
