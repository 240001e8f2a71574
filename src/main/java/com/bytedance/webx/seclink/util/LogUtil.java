/*
 * Wraps the core Logger behind a single switch, so messages at every level are dropped unless
 * logging is enabled.
 */
package com.bytedance.webx.seclink.util;

import com.bytedance.webx.core.log.Logger;

public class LogUtil {
    /**
     * Starts false and no method in this class changes it, so each call returns before reaching
     * Logger.
     */
    private static boolean enabled = false;

    /**
     * info log
     */
    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }

        Logger.info(tag, msg);
    }

    /**
     * debug log
     */
    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }

        Logger.debug(tag, msg);
    }

    /**
     * warn log
     */
    public static void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }

        Logger.warn(tag, msg);
    }

    /**
     * error log
     */
    public static void error(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        Logger.error(tag, msg, throwable);
    }
}
