// Stand-in for the system optimizer's ArtOptimizer (com.bytedance.sysoptimizer): it patches the ART runtime's thread
// suspend timeout in native code, which can't be done here; optSuspendTimeout() changes nothing.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class ArtOptimizer {
    private ArtOptimizer() {}

    public static void optSuspendTimeout(Context context) {
    }
}
