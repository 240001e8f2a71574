// Stand-in for ALog's stack trace helper under its obfuscated name (com.ss.android.agilelogger.utils.c): a() is a
// throwable's stack trace as text.
package com.ss.android.agilelogger.utils;

import android.util.Log;

public class c {
    public static String a(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
