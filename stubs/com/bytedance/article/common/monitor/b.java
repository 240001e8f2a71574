// Stand-in for the log facade under its obfuscated name (com.bytedance.article.common.monitor.b) that tlog's
// interceptors log through: a() debug and b() warning lines to ALog; b(cache) unhooks a log cache whose entries were
// written, and the ALog stand-in, which writes each line at once, holds no cache to unhook.
package com.bytedance.article.common.monitor;

import com.ss.android.agilelogger.ALog;

public class b {
    public static void a(String tag, String msg) {
        ALog.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        ALog.w(tag, msg);
    }

    public static void b(com.ss.android.agilelogger.b cache) {
    }
}
