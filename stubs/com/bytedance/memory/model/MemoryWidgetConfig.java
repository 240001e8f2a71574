// Stand-in for the memory widget's MemoryWidgetConfig (com.bytedance.memory.model.MemoryWidgetConfig): when the heap
// counts as near its limit (share of the maximum heap) and how often it is checked.
package com.bytedance.memory.model;

public class MemoryWidgetConfig {
    public final float heapThreshold;
    public final long checkIntervalMillis;

    private MemoryWidgetConfig(Builder builder) {
        heapThreshold = builder.heapThreshold;
        checkIntervalMillis = builder.checkIntervalMillis;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private float heapThreshold = 0.9f;
        private long checkIntervalMillis = 60000L;

        public MemoryWidgetConfig build() { return new MemoryWidgetConfig(this); }
    }
}
