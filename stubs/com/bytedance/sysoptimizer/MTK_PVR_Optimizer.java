// Stand-in for the system optimizer's MTK_PVR_Optimizer (com.bytedance.sysoptimizer): it guards a graphics driver crash of
// one chip vendor in native code, which can't be done here; it keeps its settings and changes nothing.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class MTK_PVR_Optimizer {
    private static volatile boolean alwaysCatchSIGSEGV;
    private static volatile boolean enabled;

    private MTK_PVR_Optimizer() {}

    public static void setAlwaysCatchSIGSEGV(boolean value) { alwaysCatchSIGSEGV = value; }

    public static void enable(Context context) { enabled = true; }
}
