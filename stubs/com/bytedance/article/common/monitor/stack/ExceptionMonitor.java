// Stand-in for the ByteDance ExceptionMonitor (com.bytedance.article.common.monitor.stack): caught exceptions and messages
// reported by the app, handed to the ensure reporter b.
package com.bytedance.article.common.monitor.stack;

public class ExceptionMonitor {
    public static void reportException(Throwable t, String message) { b.a(t, message); }

    public static void reportException(Throwable t) { b.a(t); }

    public static void report(Throwable t, String message) { b.a(t, message); }

    public static void report(Throwable t) { b.a(t); }

    public static void report(String message) { b.a(message); }

    public static void reportMessage(String message) { b.a(message); }

    public static void reportError(String message) { b.a(message); }
}
