// Stand-in for the system optimizer's HWReceiverCrashOptimizer (com.bytedance.sysoptimizer): it works around a crash of
// one vendor's Android builds when too many receivers are registered; there is no such build here, so fix() changes nothing.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class HWReceiverCrashOptimizer {
    private HWReceiverCrashOptimizer() {}

    public static void fix(Context context) {
    }
}
