// Stand-in for the effect SDK's logger (com.ss.android.ugc.effectmanager.common.log.EffectLogger): error lines to the log.
package com.ss.android.ugc.effectmanager.common.log;

import android.util.Log;

public class EffectLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
