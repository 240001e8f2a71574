// Stand-in for TTNet's bandwidth meter of API requests (not served): the mean download rate, in kbit/s, of the
// bodies the stand-in client has read; -1 before the first.
package com.bytedance.frameworks.baselib.network.connectionclass;

public final class c {
    private static final c INSTANCE = new c();
    private long bytes;
    private long millis;

    private c() {
    }

    public static c b() {
        return INSTANCE;
    }

    /** adds a body of that many bytes read in that many ms */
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
