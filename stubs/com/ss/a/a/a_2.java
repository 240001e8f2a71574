// Stand-in for the SDKs' key-log hook under its obfuscated name (com.ss.a.a.a_2): the app hands in one logger
// (a verbose, b debug, c info, d warn, e error, a/b with a throwable) and the SDKs' key events go to it.
package com.ss.a.a;

public abstract class a_2 {
    private static volatile a_2 logger;

    public static void a(a_2 newLogger) {
        logger = newLogger;
    }

    public abstract void a(String tag, String msg);

    public abstract void b(String tag, String msg);

    public abstract void c(String tag, String msg);

    public abstract void d(String tag, String msg);

    public abstract void e(String tag, String msg);

    public abstract void a(String tag, String msg, Throwable tr);

    public abstract void b(String tag, String msg, Throwable tr);
}
