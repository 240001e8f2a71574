/*
 * Builds a coroutine scope for beauty work that runs on the dispatcher from BeautyCoroutineUtils.
 */
package com.ss.android.ugc.aweme.tools.beauty.utils

import com.ss.android.ugc.aweme.dependence.beauty.BeautyLogger
import com.ss.android.ugc.aweme.dependence.beauty.utils.BeautyCoroutineUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Suppress("EXPERIMENTAL_API_USAGE")
fun createScope(): CoroutineScope {
    // A SupervisorJob keeps one failing child from cancelling its siblings or the scope itself.
    val job = SupervisorJob()
    val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Uncaught exceptions from coroutines launched in this scope are logged here instead of
        // reaching the thread's default handler.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            BeautyLogger.logException(exception)
        }
    }
    return CoroutineScope(BeautyCoroutineUtils.dispatcher + job + handler)
}
