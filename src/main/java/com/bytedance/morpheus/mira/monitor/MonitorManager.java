package com.bytedance.morpheus.mira.monitor;

/**
 * Reports plugin events (download, install, load and their failures). Events reported before start() are dropped.
 */
public class MonitorManager {
    private static volatile MonitorManager instance;
    private final Reporter reporter = new Reporter();
    private volatile boolean started;

    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public class Reporter {
        /**
         * details is an event's own figure (for example the download time), -1 when it has none; networkType is
         * NetworkUtils' value, -1 when unknown.
         */
        public void report(int eventType, String pluginPackage, int versionCode, long details, int networkType,
                           Throwable throwable, long time) {
            if (!started) {
                return;
            }
            String message = "event=" + eventType + " plugin=" + pluginPackage + " version=" + versionCode
                    + " details=" + details + " network=" + networkType + " time=" + time;
            if (throwable != null) {
                com.bytedance.mira.c.b.b("morpheus-monitor", message, throwable);
            } else {
                com.bytedance.mira.c.b.b("morpheus-monitor", message);
            }
        }
    }
}
