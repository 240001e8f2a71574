// Stand-in for the APM memory helper (com.bytedance.apm.util.b): e() is how many bytes the Java heap can still grow.
package com.bytedance.apm.util;

public class b {
    public static long e() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
