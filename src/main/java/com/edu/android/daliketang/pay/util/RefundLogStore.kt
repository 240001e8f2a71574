/*
 * Singleton MonitorLogger for "refund"/"refund_log"; its first access sets the MonitorLogger log
 * level to WARN.
 */
package com.edu.android.daliketang.pay.util

import android.util.Log
import com.edu.android.utils.logging.MonitorLogger

internal object RefundLogStore : MonitorLogger("refund", "refund_log") {
    init {
        MonitorLogger.setLogLevel(Log.WARN)
    }
}
