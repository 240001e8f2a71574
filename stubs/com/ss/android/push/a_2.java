// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.ss.android.push;

import android.content.Intent;

/** Reads a number from an Intent that may hold it as a long, an int or a string. */
public class a_2 {
    public static long a(Intent intent, String key, long fallback) {
        if (intent == null || intent.getExtras() == null) return fallback;
        Object v = intent.getExtras().get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    public static int a(Intent intent, String key, int fallback) {
        return (int) a(intent, key, (long) fallback);
    }
}
