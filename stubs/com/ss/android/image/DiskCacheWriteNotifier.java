// Stand-in for the image SDK's disk cache write notifier (com.ss.android.image.DiskCacheWriteNotifier): the listeners
// told when an image's disk cache write ends. The SDK feeds it Fresco's cache events; the app's Fresco config hands it
// none, so nothing here calls its listeners.
package com.ss.android.image;

import com.facebook.cache.common.CacheKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiskCacheWriteNotifier {
    private static final DiskCacheWriteNotifier INSTANCE = new DiskCacheWriteNotifier();
    private final List<WriteListener> listeners = new CopyOnWriteArrayList<>();

    public static DiskCacheWriteNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(WriteListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public interface WriteListener {
        void onWriteSuccess(CacheKey cacheKey);

        void onWriteFailure(CacheKey cacheKey);
    }
}
