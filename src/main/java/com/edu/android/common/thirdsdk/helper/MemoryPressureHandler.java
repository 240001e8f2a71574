package com.edu.android.common.thirdsdk.helper;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The image pipeline's caches register here; when memory runs short (the APM memory alert),
 * dispatchTrim asks each of them to trim.
 */
public class MemoryPressureHandler implements MemoryTrimmableRegistry {
    private static final MemoryPressureHandler INSTANCE = new MemoryPressureHandler();

    private final List<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<>();

    public static MemoryPressureHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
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
}
