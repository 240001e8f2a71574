// Stand-in for the ByteDance ExceptionReporter (com.bytedance.article.common.monitor.stack): caught exceptions reported
// by the app, handed to the ensure reporter b.
package com.bytedance.article.common.monitor.stack;

public class ExceptionReporter {
    public static void reportException(Throwable t, String message) { b.a(t, message); }
}
