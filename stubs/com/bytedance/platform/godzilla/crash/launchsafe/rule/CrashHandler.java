// Stand-in for Godzilla's CrashHandler (com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashHandler): what a
// matched crash rule does.
package com.bytedance.platform.godzilla.crash.launchsafe.rule;

import android.content.Context;

public abstract class CrashHandler {
    public abstract void handle(Context context);
}
