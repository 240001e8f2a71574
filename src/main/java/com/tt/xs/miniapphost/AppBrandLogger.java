/*
 * Gives the host a static, stateless logging front. d, i, w and e each build one message with join
 * and write it at once. eWithThrowable and stacktrace pass their parts to Log directly, without
 * joining. ILogger declares a sink with the same levels plus flush, though the static methods here
 * do not use one.
 */
package com.tt.xs.miniapphost;

import android.util.Log;

/**
 * The mini-app host's log: each message's parts are joined with spaces and written to android.util.Log under the
 * given tag.
 */
public final class AppBrandLogger {
    public interface ILogger {
        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void logE(String tag, String msg, Throwable tr);

        void flush();
    }

    private AppBrandLogger() {
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    /**
     * The throwable is kept separate so that Log appends its stack trace after msg.
     */
    public static void eWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Writes one record at the given priority (a Log constant such as Log.WARN), with one
     * tab-indented "at" line per frame.
     */
    public static void stacktrace(int priority, String tag, StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("\tat ").append(element).append('\n');
        }
        Log.println(priority, tag, sb.toString());
    }

    /** Nothing is buffered: each message is written when it is logged. */
    public static void flush() {
    }

    private static String join(Object... msgs) {
        // A null varargs array, as from d(tag, (Object[]) null), logs the text null.
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // The separator goes only before the second and later parts, so d(tag, "a", 1) logs "a
            // 1". A null part appends "null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Throwables are expanded to their full stack trace rather than their toString.
            if (msg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) msg));
            } else {
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
