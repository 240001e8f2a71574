/*
 * Static bookkeeping for preloads: addReported records URLs in a set guarded by synchronizing on
 * that set, and dispatch hands each StatEvent to the StatListener callbacks in the list.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadStats {
    private static final Set<String> reportedUrls = new HashSet<>();
    private static final List<StatListener> listeners = new ArrayList<>();
    private static Map<String, Map<Long, Long>> timings = new ConcurrentHashMap<>();

    public static void addReported(String url) {
        synchronized (reportedUrls) {
            reportedUrls.add(url);
        }
    }

    public interface StatListener {
        void onEvent(@NonNull StatEvent event);
    }

    /**
     * Calls each listener in list order on the caller's thread; with an empty list the event goes
     * nowhere.
     */
    static void dispatch(StatEvent event) {
        for (StatListener listener : listeners)
            listener.onEvent(event);
    }
}
