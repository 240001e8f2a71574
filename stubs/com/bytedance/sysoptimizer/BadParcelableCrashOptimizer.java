// Stand-in for the ByteDance sysoptimizer's BadParcelableCrashOptimizer: it holds the context it was fixed with.
package com.bytedance.sysoptimizer;

import android.content.Context;

public class BadParcelableCrashOptimizer {
    private static Context sContext;

    public static void fix(Context context) { sContext = context; }

    public static Context getContext() { return sContext; }
}
