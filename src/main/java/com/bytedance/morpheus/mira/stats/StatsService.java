/*
 * One instance keeps the counts in the morpheus_stats SharedPreferences, keyed by package and
 * event type; add does nothing and getCount returns 0 until init sets the preferences.
 */
package com.bytedance.morpheus.mira.stats;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the count of each plugin event per plugin on the device. Nothing is kept before init().
 */
public class StatsService {
    private static volatile StatsService instance;
    private volatile SharedPreferences prefs;

    public static StatsService getInstance() {
        if (instance == null) {
            synchronized (StatsService.class) {
                if (instance == null) {
                    instance = new StatsService();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        prefs = application.getSharedPreferences("morpheus_stats", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized because add reads and then writes; two threads adding at once would otherwise
     * both read the same count and lose one.
     */
    synchronized void add(int eventType, String pluginPackage) {
        if (prefs == null) {
            return;
        }
        // Package plugin_a with event 3 gives the key plugin_a_3.
        String key = pluginPackage + "_" + eventType;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public int getCount(int eventType, String pluginPackage) {
        return prefs == null ? 0 : prefs.getInt(pluginPackage + "_" + eventType, 0);
    }
}
