// Stand-in for the ByteDance "ensure" reporter under its obfuscated name (com.bytedance.article.common.monitor.stack.b):
// a place the code should not reach is reported with its message and stack, recorded by MonitorLog.
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

import com.bytedance.framwork.core.monitor.MonitorLog;

public class b {
    public static void a(String message) { a(new Exception(message), message); }

    public static void a(String message, java.util.Map<String, ?> extra) { a(new Exception(message), message + " " + extra); }

    public static void a(Throwable t) { a(t, t == null ? null : t.getMessage()); }

    public static void a(Throwable t, String message) {
        Log.w("Ensure", message, t);
        MonitorLog.record("ensure", message, "exception", t == null ? null : Log.getStackTraceString(t));
    }
}
