// Stand-in for the ByteDance baselib logger (com.bytedance.common.utility.Logger): hands every line to android.util.Log
// at or above the level set, or to the handler the app registered instead.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    /** the app's handler under its obfuscated name: b verbose, f debug, c info, e warn, d error */
    public abstract static class b {
        public abstract void b(String tag, String msg);

        public abstract void f(String tag, String msg);

        public abstract void c(String tag, String msg);

        public abstract void c(String tag, String msg, Throwable tr);

        public abstract void e(String tag, String msg);

        public abstract void e(String tag, String msg, Throwable tr);

        public abstract void d(String tag, String msg);

        public abstract void d(String tag, String msg, Throwable tr);

        void log(int level, String tag, String msg, Throwable t) {
            switch (level) {
                case Log.VERBOSE: b(tag, msg); break;
                case Log.DEBUG: f(tag, msg); break;
                case Log.INFO: if (t == null) c(tag, msg); else c(tag, msg, t); break;
                case Log.WARN: if (t == null) e(tag, msg); else e(tag, msg, t); break;
                default: if (t == null) d(tag, msg); else d(tag, msg, t); break;
            }
        }
    }

    private static int sLevel = Log.DEBUG;
    private static b sHandler;

    public static void setLogLevel(int level) { sLevel = level; }

    public static int getLogLevel() { return sLevel; }

    public static boolean debug() { return sLevel <= Log.DEBUG; }

    public static void debug(String msg) { d("Logger", msg); }

    public static void registerLogHandler(b handler) { sHandler = handler; }

    private static void log(int level, String tag, String msg, Throwable t) {
        if (level < sLevel) return;
        if (msg == null) msg = "";
        if (sHandler != null) {
            sHandler.log(level, tag, msg, t);
            return;
        }
        if (t != null) msg = msg + '\n' + Log.getStackTraceString(t);
        Log.println(level, tag, msg);
    }

    public static void v(String msg) { log(Log.VERBOSE, "Logger", msg, null); }
    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void d(String msg) { log(Log.DEBUG, "Logger", msg, null); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, msg, t); }
    public static void i(String msg) { log(Log.INFO, "Logger", msg, null); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void w(String msg) { log(Log.WARN, "Logger", msg, null); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { log(Log.WARN, tag, msg, t); }
    public static void e(String msg) { log(Log.ERROR, "Logger", msg, null); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable t) { log(Log.ERROR, tag, msg, t); }
    /** obfuscated alias of {@link #e(String, String, Throwable)} */
    public static void b(String tag, String msg, Throwable t) { e(tag, msg, t); }
    public static void b(String tag, String msg) { e(tag, msg); }
}
