// Stand-in for the APM SDK's start configuration under its obfuscated name (com.bytedance.apm.config.d), built from a():
// the report header, three switches (a, b, c), the start delay, the widgets (cloud commands, memory), the memory alert
// listener, the request parameter provider and the start listener.
package com.bytedance.apm.config;

import com.bytedance.memory.MemoryWidget;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class d {
    /** told when memory runs short, e.g. "reach_top_java" when the Java heap nears its limit */
    public interface MemoryAlertListener {
        void a(String type);
    }

    public final JSONObject header;
    public final boolean switchA;
    public final boolean switchB;
    public final boolean switchC;
    public final long delayMillis;
    public final List<Object> widgets;
    public final MemoryWidget memoryWidget;
    public final MemoryAlertListener memoryAlertListener;
    public final com.bytedance.apm.core.b paramsProvider;
    public final com.bytedance.apm.f.b startListener;

    private d(a_2 builder) {
        header = builder.header;
        switchA = builder.switchA;
        switchB = builder.switchB;
        switchC = builder.switchC;
        delayMillis = builder.delayMillis;
        widgets = new ArrayList<>(builder.widgets);
        memoryWidget = builder.memoryWidget;
        memoryAlertListener = builder.memoryAlertListener;
        paramsProvider = builder.paramsProvider;
        startListener = builder.startListener;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private JSONObject header = new JSONObject();
        private boolean switchA;
        private boolean switchB;
        private boolean switchC;
        private long delayMillis;
        private final List<Object> widgets = new ArrayList<>();
        private MemoryWidget memoryWidget;
        private MemoryAlertListener memoryAlertListener;
        private com.bytedance.apm.core.b paramsProvider;
        private com.bytedance.apm.f.b startListener;

        public a_2 a(JSONObject header) { this.header = header; return this; }

        public a_2 a(boolean on) { switchA = on; return this; }

        public a_2 b(boolean on) { switchB = on; return this; }

        public a_2 c(boolean on) { switchC = on; return this; }

        public a_2 a(long delayMillis) { this.delayMillis = delayMillis; return this; }

        public a_2 a(com.monitor.cloudmessage.b_2 widget) { widgets.add(widget); return this; }

        public a_2 a(MemoryWidget widget) { memoryWidget = widget; widgets.add(widget); return this; }

        public a_2 a(MemoryAlertListener listener) { memoryAlertListener = listener; return this; }

        public a_2 a(com.bytedance.apm.core.b provider) { paramsProvider = provider; return this; }

        public a_2 a(com.bytedance.apm.f.b listener) { startListener = listener; return this; }

        public d a() { return new d(this); }
    }
}
