// Stand-in for AppLog's account helper under its obfuscated name (com.ss.android.common.applog.v): a() the server device
// id, a(sessionKey) the signed-in session; it hands on to AppLog.
package com.ss.android.common.applog;

public class v {
    public static String a() { return AppLog.k(); }

    public static void a(String sessionKey) { AppLog.a(sessionKey); }
}
