// Stand-in for the preload cache's cache-writing job (com.bytedance.news.preload.cache.Log2), a class of the web preload
// SDK that the tree lacks: it writes the page a FetcherJob fetched into the disk cache under the action's key, then hands
// the action back as done (state 2), or as failed when there is no page or the write throws.
package com.bytedance.news.preload.cache;

final class Log2 extends PreloadJob {
    private final DiskCache cache;

    Log2(PreloadAction action, PreloadDispatcher dispatcher, DiskCache cache) {
        super(action, dispatcher);
        this.cache = cache;
    }

    @Override
    public void run() {
        SourceData data = action.getSourceData();
        if (data == null) {
            preloadDispatcher.postPause(action);
            return;
        }
        try {
            cache.put(action.getKey(), data);
        } catch (RuntimeException e) {
            preloadDispatcher.postPause(action);
            return;
        } finally {
            data.close();
        }
        action.setState(2);
        preloadDispatcher.postResume(action);
    }
}
