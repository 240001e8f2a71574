package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Watches the image pipeline's requests: keeps the last decode events and notes when a decode
 * ran out of memory, so crash reports (NpthHelper) can tell whether images caused an OOM.
 */
public class FrescoOomOptimizer {
    public static final FrescoOomOptimizer INSTANCE = new FrescoOomOptimizer();
    public static final FrescoOomOptimizer instance = INSTANCE;

    private static final int MAX_EVENTS = 10;

    public static class DecodeEvent {
        public final String uri;
        public final long timeMillis;
        public final boolean success;
        public final String error;

        DecodeEvent(String uri, long timeMillis, boolean success, String error) {
            this.uri = uri;
            this.timeMillis = timeMillis;
            this.success = success;
            this.error = error;
        }

        @Override
        public String toString() {
            return "{uri=" + uri + ", time=" + timeMillis + ", success=" + success
                    + (error != null ? ", error=" + error : "") + "}";
        }
    }

    private final Deque<DecodeEvent> recentEvents = new ArrayDeque<>();
    private volatile boolean oomTriggered = false;
    private DecodeEvent lastEvent;
    private Context appContext;

    private final RequestListener listener = new BaseRequestListener() {
        @Override
        public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
            record(request, true, null);
        }

        @Override
        public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
            if (throwable instanceof OutOfMemoryError) {
                oomTriggered = true;
            }
            record(request, false, throwable != null ? throwable.getClass().getSimpleName() : "unknown");
        }
    };

    public void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public RequestListener getListener() {
        return listener;
    }

    public boolean isOomTriggered() {
        return oomTriggered;
    }

    public synchronized DecodeEvent getLastEvent() {
        return lastEvent;
    }

    public synchronized String dumpRecentDecodeEvents() {
        StringBuilder sb = new StringBuilder("[");
        for (DecodeEvent event : recentEvents) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(event);
        }
        return sb.append("]").toString();
    }

    private synchronized void record(ImageRequest request, boolean success, String error) {
        String uri = request != null ? String.valueOf(request.getSourceUri()) : "";
        lastEvent = new DecodeEvent(uri, System.currentTimeMillis(), success, error);
        recentEvents.addLast(lastEvent);
        if (recentEvents.size() > MAX_EVENTS) {
            recentEvents.removeFirst();
        }
    }
}
