// Stand-in for the effect SDK's logger (com.ss.android.ugc.effectmanager.common.log.EffectLogger): error, info and
// debug lines to the log, and the switch the platform's logger reads (logging is on).
package com.ss.android.ugc.effectmanager.common.log;

import android.util.Log;

public class EffectLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static final class LogSwitch {
        public static boolean isEnabled() {
            return true;
        }
    }
}
