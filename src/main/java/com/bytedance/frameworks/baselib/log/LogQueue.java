/*
 * Process-wide singleton that buffers tagged byte payloads in memory for a background worker to
 * drain. Callers must register a sink for a tag first, since enqueue rejects tags without one. The
 * queue list and closed flag are shared with the worker started in the constructor; additions lock
 * on the queue and wake the worker after each add. Debug output is gated by a static flag.
 */
package com.bytedance.frameworks.baselib.log;

import android.content.Context;
import android.util.Log;

import com.bytedance.apm.base.BaseQuizManager;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LogQueue {

    private static LogQueue instance;

    private final AtomicBoolean                  closed;
    private final LinkedList<LogEntry>           queue;
    private final Map<String, LogSink>           sinks;
    private final LogWorker                      worker;
    private final Context                        context;

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static LogQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (LogQueue.class) {
                if (instance == null) {
                    instance = new LogQueue(context);
                }
            }
        }
        return instance;
    }

    public static boolean debugEnabled;

    static void logMessage(String msg) {
        if (debugEnabled && msg != null) {
            Log.d("LogQueue", msg);
        }
    }

    static void logTagged(String tag, String msg) {
        if (debugEnabled && msg != null && tag != null) {
            Log.d(tag, msg);
        }
    }

    private LogQueue(Context context) {
        closed = new AtomicBoolean(false);
        queue = new LinkedList<>();
        BaseQuizManager.logDebug("apm_debug", "LogQueue construct begin");
        // The application context is kept so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        sinks = new ConcurrentHashMap<>();
        // The worker gets the same queue and closed flag, so both must exist before it starts.
        worker = new LogWorker(this.context, this, queue, closed);
        worker.start();
    }

    public void registerSink(String tag, LogSink sink) {
        if (isClosed()) { return; }
        if (sink != null) {
            // A second sink for the same tag replaces the first; a null sink is ignored.
            sinks.put(tag, sink);
        }
    }

    LogSink getSink(String tag) {
        return sinks.get(tag);
    }

    Map<String, LogSink> getSinks() {
        return sinks;
    }

    boolean enqueue(String tag, byte[] data) {
        if (worker == null) {
            return false;
        }
        if (isClosed()) { return false; }
        if (data == null || data.length <= 0) {
            return false;
        }
        if (getSink(tag) == null) {
            return false;
        }
        synchronized (queue) {
            // Checked again under the lock because the flag can change after the unlocked check.
            if (closed.get()) {
                return false;
            }
            // drop the oldest entry once the cache holds 2000 entries
            if (queue.size() >= 2000) {
                // At 2000 entries the head is removed before adding, so the size stays at 2000.
                queue.poll();
            }
            boolean add = queue.add(new LogEntry(tag, data));
            worker.wakeUp();
            return add;
        }
    }

    boolean isClosed() {
        return closed.get();
    }
}
