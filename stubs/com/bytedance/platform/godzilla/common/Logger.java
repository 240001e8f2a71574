// Stand-in for Godzilla's Logger (com.bytedance.platform.godzilla.common.Logger): debug output when the "Godzilla" log tag
// is enabled at debug level.
package com.bytedance.platform.godzilla.common;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static boolean isDebug() { return Log.isLoggable("Godzilla", Log.DEBUG); }

    public static void log(String tag, String message) { Log.d(tag, String.valueOf(message)); }

    public static void debug(String tag, String message) {
        if (isDebug()) Log.d(tag, String.valueOf(message));
    }
}
