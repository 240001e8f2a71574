// Stand-in for the APM memory widget (com.bytedance.memory.MemoryWidget). The real one dumps and analyses the heap and
// uploads the result to the maker's server, which can't be had; this one tells whether the Java heap is past the
// configured share of its maximum, and tells its listener (which may be null) when a check finds it so.
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public class MemoryWidget {
    private final MemoryWidgetConfig config;
    private final Listener listener;

    public MemoryWidget(MemoryWidgetConfig config, Listener listener) {
        this.config = config;
        this.listener = listener;
    }

    public MemoryWidgetConfig getConfig() { return config; }

    /** Checks the heap once; true when it is past the threshold. */
    public boolean check() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        float ratio = (float) used / runtime.maxMemory();
        boolean high = ratio >= config.heapThreshold;
        if (high && listener != null) listener.onHeapHigh(used, runtime.maxMemory());
        return high;
    }

    public interface Listener {
        void onHeapHigh(long usedBytes, long maxBytes);
    }
}
