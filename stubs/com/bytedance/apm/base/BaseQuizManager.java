// Stand-in for an APM SDK logger (com.bytedance.apm.base.BaseQuizManager, the name its caller uses), outside code
// that can't be had: the SDK's debug lines, handed on to android.util.Log.
package com.bytedance.apm.base;

import android.util.Log;

public class BaseQuizManager {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
