// Stand-in for ALog's formatter (com.ss.android.agilelogger.utils.FormatUtils): only the kinds of entry its callers
// name (a plain message, a throwable written as its stack trace).
package com.ss.android.agilelogger.utils;

public class FormatUtils {
    public enum TYPE {
        MSG,
        STACKTRACE_STR
    }
}
