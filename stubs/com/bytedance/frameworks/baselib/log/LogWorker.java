// Stand-in for the log queue's worker thread (com.bytedance.frameworks.baselib.log.LogWorker), outside code that can't
// be had: takes the queued entries in order and hands each to the sink registered for its tag; an entry whose sink
// refuses it is dropped. It sleeps while the queue is empty and stops once the queue is closed.
package com.bytedance.frameworks.baselib.log;

import android.content.Context;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

class LogWorker extends Thread {
    private final LogQueue logQueue;
    private final LinkedList<LogEntry> queue;
    private final AtomicBoolean closed;

    LogWorker(Context context, LogQueue logQueue, LinkedList<LogEntry> queue, AtomicBoolean closed) {
        super("LogWorker");
        setDaemon(true);
        this.logQueue = logQueue;
        this.queue = queue;
        this.closed = closed;
    }

    void wakeUp() {
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    @Override
    public void run() {
        while (!closed.get()) {
            LogEntry entry;
            synchronized (queue) {
                while (queue.isEmpty() && !closed.get()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                entry = queue.poll();
            }
            if (entry == null) {
                continue;
            }
            LogSink sink = logQueue.getSink(entry.tag);
            if (sink != null) {
                sink.send(entry.payload);
            }
        }
    }
}
