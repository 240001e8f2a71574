// Stand-in for the APM SDK's logger (com.bytedance.apm.log.ApmLogger): no log upload on this host, so an error line
// goes to the device log under its tag.
package com.bytedance.apm.log;

import android.util.Log;

public class ApmLogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
