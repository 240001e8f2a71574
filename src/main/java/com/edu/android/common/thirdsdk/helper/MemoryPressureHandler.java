/*
 * Keeps one shared list of memory-trimmable objects and passes each trim request on to all of
 * them. Registration and removal change a copy-on-write list, so dispatchTrim walks a snapshot. A
 * trimmable that unregisters during a dispatch still gets that round's call. onTrimMemory turns
 * the system's trim levels into the pipeline's trim types.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The image pipeline's caches register here; when memory runs short (the APM memory alert, or the
 * system's trim and low-memory calls once the application registers this handler), dispatchTrim
 * asks each of them to trim.
 */
public class MemoryPressureHandler implements MemoryTrimmableRegistry, ComponentCallbacks2 {
    private static final MemoryPressureHandler INSTANCE = new MemoryPressureHandler();

    private final List<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<>();

    public static MemoryPressureHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // Null is ignored and an object already in the list is not added again, so a repeated
        // registration does not make it trim twice per dispatch.
        if (trimmable != null && !trimmables.contains(trimmable)) {
            trimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }

    public void dispatchTrim(MemoryTrimType type) {
        for (MemoryTrimmable trimmable : trimmables) {
            trimmable.trim(type);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels are ordered integers, so the highest threshold is tested first. For example,
        // TRIM_MEMORY_MODERATE (60) is below COMPLETE (80) but at least BACKGROUND (40), so it
        // maps to OnAppBackgrounded. Levels under RUNNING_CRITICAL (15) dispatch nothing.
        if (level >= TRIM_MEMORY_COMPLETE) {
            dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            dispatchTrim(MemoryTrimType.OnAppBackgrounded);
        } else if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            dispatchTrim(MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground);
        }
    }

    @Override
    public void onLowMemory() {
        dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
    }

    /**
     * ComponentCallbacks requires this method; a configuration change triggers no trim.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
