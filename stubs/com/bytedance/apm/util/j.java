// Stand-in for the APM SDK's debug log helper (com.bytedance.apm.util.j): a message under a tag, to the system log.
package com.bytedance.apm.util;

import android.util.Log;

public class j {
    /** Logs message under tag at debug level. */
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
