/*
 * Sends the current data of each added collector to the host monitor as an "mp_performance" event,
 * on the main thread, once every report interval while started. The report task posts itself again
 * after each run, so it repeats until stop removes it. The interval is static and is read each
 * time the task is posted, so a change takes effect from the next post.
 */
package com.tt.xs.miniapp.performance;

import android.os.Handler;
import android.os.Looper;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A running game's performance collectors; while reporting, each collector's data goes to the host's monitor at
 * every report interval.
 */
public class MonitorHandler {
    /**
     * Shared by every handler and volatile, so a change made on any thread is used the next time
     * any handler posts its task.
     */
    private static volatile long reportInterval = 5000L;
    private final MiniAppContext miniAppContext;
    private final List<MonitorDataCollector> collectors = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            for (MonitorDataCollector collector : collectors) {
                MiniAppMonitor.report(miniAppContext.getAppInfo(), "mp_performance", 0, collector.getData());
            }
            // Posting again is what makes the report repeat; stop's removeCallbacks breaks this
            // chain.
            handler.postDelayed(this, reportInterval);
        }
    };

    public MonitorHandler(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public static void setReportInterval(long interval) {
        reportInterval = interval;
    }

    public void addCollector(MonitorDataCollector collector) {
        collectors.add(collector);
    }

    public void start() {
        // Removing the task first means a second start leaves one chain of reports, not two
        // running side by side.
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, reportInterval);
    }

    public void stop() {
        handler.removeCallbacks(reportTask);
    }
}
