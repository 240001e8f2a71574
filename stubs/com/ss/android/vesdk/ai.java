// Stand-in for a runtime switch of the recorder SDK (com.ss.android.vesdk.ai, obfuscated) that the AR scan turns on
// before it builds a recorder; the flag is kept.
package com.ss.android.vesdk;

public final class ai {
    static volatile boolean enabled;

    private ai() {
    }

    public static void a(boolean enable) {
        enabled = enable;
    }
}
