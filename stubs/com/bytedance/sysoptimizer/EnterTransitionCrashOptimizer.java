// Stand-in for the ByteDance sysoptimizer's EnterTransitionCrashOptimizer: it holds the context it was fixed with; the
// app's activity hooks run their extra pre-draw pass only when it has one. Nothing here installs the native fix.
package com.bytedance.sysoptimizer;

import android.content.Context;

public class EnterTransitionCrashOptimizer {
    private static Context sContext;

    public static void fix(Context context) { sContext = context; }

    public static Context getContext() { return sContext; }
}
