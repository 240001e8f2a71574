/*
 * Coroutine exception handler for reading the stored time. On failure it prints the stack trace
 * and reports a "datastore_get" event with category -1 and the exception message, then runs the
 * supplied fallback job.
 */
package com.edu.android.daliketang

import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.applyCategory
import com.edu.android.utils.logging.applyExtra
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GetErrorHandler(private val onCreateJob : Runnable) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        MonitorReporter.report("sp_datastore", MonitorEvent.Builder.create("datastore_get")
            .applyCategory("get_can_request_time" to -1)
            .applyExtra("error_msg" to (exception.message ?: ""))
            .build())
        // Running onCreateJob here makes a failed read act like a time that has not yet been
        // reached.
        onCreateJob.run()
    }
}
