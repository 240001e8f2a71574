// Stand-in for the SDKs' key-log bridge (com.ss.a.a.a_2): the app installs one with a(bridge); the SDKs' log lines go to it
// (a verbose, b debug, c info, d warn, e error; a and b with a throwable, errors).
package com.ss.a.a;

public abstract class a_2 {
    private static volatile a_2 bridge;

    public static void a(a_2 value) { bridge = value; }

    public static a_2 a() { return bridge; }

    public abstract void a(String tag, String msg);

    public abstract void b(String tag, String msg);

    public abstract void c(String tag, String msg);

    public abstract void d(String tag, String msg);

    public abstract void a(String tag, String msg, Throwable tr);

    public abstract void e(String tag, String url);

    public abstract void b(String tag, String msg, Throwable tr);
}
