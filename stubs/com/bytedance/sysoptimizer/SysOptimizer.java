// Stand-in for the system optimizer's SysOptimizer (com.bytedance.sysoptimizer): its native hooks can't be had here;
// hookOptimizerEnable() changes nothing.
package com.bytedance.sysoptimizer;

public final class SysOptimizer {
    private SysOptimizer() {}

    public static void hookOptimizerEnable() {
    }
}
