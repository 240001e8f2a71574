/*
 * A lazily made singleton, double-checked on a volatile field, that passes each event to
 * StatsService, which adds one to that plugin's count for the event type, or drops it before
 * StatsService.init.
 */
package com.bytedance.morpheus.mira.stats;

/**
 * Counts plugin events in StatsService.
 */
public class StatsReporter {
    private static volatile StatsReporter instance;

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public void report(int eventType, String pluginPackage) {
        StatsService.getInstance().add(eventType, pluginPackage);
    }
}
