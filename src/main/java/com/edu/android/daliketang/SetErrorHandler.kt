/*
 * Coroutine exception handler for saving the time. On failure it prints the stack trace and
 * reports a "datastore_set" event with category -1 and the message; no fallback runs, so a failed
 * save simply ends.
 */
package com.edu.android.daliketang

import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SetErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // An empty string replaces a null message so the error_msg extra is always present.
        MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_set")
            .applyCategory("set_can_request_time" to -1)
            .applyExtra("error_msg" to (exception.message ?: ""))
            .build())
    }
}
