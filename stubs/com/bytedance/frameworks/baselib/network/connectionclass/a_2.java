// Stand-in for TTNet's bandwidth meter of CDN downloads (not served): the mean rate, in kbit/s, of the samples
// added; -1 before the first. The stand-in client sends nothing through a CDN, so none are added yet.
package com.bytedance.frameworks.baselib.network.connectionclass;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private long bytes;
    private long millis;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized void a(long byteCount, long timeMs) {
        if (byteCount <= 0) {
            return;
        }
        bytes += byteCount;
        millis += Math.max(1, timeMs);
    }

    public synchronized double c() {
        return millis == 0 ? -1 : bytes * 8.0 / millis;
    }
}
