// Stand-in for the plugin framework Mira's logger (com.bytedance.mira.c.b).
package com.bytedance.mira.c;

import android.util.Log;

public class b {
    public static void b(String tag, String message) { Log.i(tag, String.valueOf(message)); }

    public static void b(String tag, String message, Throwable throwable) { Log.e(tag, String.valueOf(message), throwable); }
}
