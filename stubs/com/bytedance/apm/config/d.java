// Stand-in for the APM's init configuration (com.bytedance.apm.config.d), made by d.a(): the report header, the switches
// (a: debug, b: memory monitoring, c: trace), how long to wait before starting, the cloud command handler, the memory
// alert listener, the memory widget, the dynamic parameters and the start listener.
package com.bytedance.apm.config;

import com.bytedance.memory.MemoryWidget;

import org.json.JSONObject;

public class d {
    public final JSONObject header;
    public final boolean debug;
    public final boolean memoryMonitor;
    public final boolean trace;
    public final long delayMillis;
    public final com.monitor.cloudmessage.b_2 cloudMessage;
    public final MemoryAlertListener memoryAlertListener;
    public final MemoryWidget memoryWidget;
    public final com.bytedance.apm.core.b dynamicParams;
    public final com.bytedance.apm.f.b startListener;

    private d(a_2 builder) {
        header = builder.header;
        debug = builder.debug;
        memoryMonitor = builder.memoryMonitor;
        trace = builder.trace;
        delayMillis = builder.delayMillis;
        cloudMessage = builder.cloudMessage;
        memoryAlertListener = builder.memoryAlertListener;
        memoryWidget = builder.memoryWidget;
        dynamicParams = builder.dynamicParams;
        startListener = builder.startListener;
    }

    public static a_2 a() { return new a_2(); }

    /** Told when the memory monitor raises an alert (for example "reach_top_java"). */
    public interface MemoryAlertListener {
        void onAlert(String type);
    }

    public static class a_2 {
        private JSONObject header = new JSONObject();
        private boolean debug;
        private boolean memoryMonitor;
        private boolean trace;
        private long delayMillis;
        private com.monitor.cloudmessage.b_2 cloudMessage;
        private MemoryAlertListener memoryAlertListener;
        private MemoryWidget memoryWidget;
        private com.bytedance.apm.core.b dynamicParams;
        private com.bytedance.apm.f.b startListener;

        public a_2 a(JSONObject value) { header = value; return this; }

        public a_2 a(boolean value) { debug = value; return this; }

        public a_2 b(boolean value) { memoryMonitor = value; return this; }

        public a_2 c(boolean value) { trace = value; return this; }

        public a_2 a(long value) { delayMillis = value; return this; }

        public a_2 a(com.monitor.cloudmessage.b_2 value) { cloudMessage = value; return this; }

        public a_2 a(MemoryAlertListener value) { memoryAlertListener = value; return this; }

        public a_2 a(MemoryWidget value) { memoryWidget = value; return this; }

        public a_2 a(com.bytedance.apm.core.b value) { dynamicParams = value; return this; }

        public a_2 a(com.bytedance.apm.f.b value) { startListener = value; return this; }

        public d a() { return new d(this); }
    }
}
