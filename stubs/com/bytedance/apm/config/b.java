// Stand-in for the APM start configuration under its obfuscated name (com.bytedance.apm.config.b), built from s():
// a(boolean) turns the monitors on, a(long) the delay before they start, a() builds.
package com.bytedance.apm.config;

public class b {
    public final boolean enabled;
    public final long delayMillis;

    private b(a_2 builder) {
        enabled = builder.enabled;
        delayMillis = builder.delayMillis;
    }

    public static a_2 s() { return new a_2(); }

    public static class a_2 {
        private boolean enabled;
        private long delayMillis;

        public a_2 a(boolean enabled) { this.enabled = enabled; return this; }

        public a_2 a(long delayMillis) { this.delayMillis = delayMillis; return this; }

        public b a() { return new b(this); }
    }
}
