// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.ss.android.message.a;

import android.os.Build;

/** Which maker's system the phone runs. */
public class g {
    /** Xiaomi's. */
    public static boolean c() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Huawei's. */
    public static boolean b() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
