/*
 * Groups twelve suspend extensions on CoroutineScope with a private logger object. Each extension
 * runs the given block with the receiver scope and returns once the block finishes. The logger
 * writes a throwable's text to the Android error log under the CoroutineException tag.
 */
package com.bytedance.em.lib.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineScope

object CoroutineExtensions {

    /**
     * Holds ExceptionLogger typed as a plain function, so it can be called as exceptionHandler(e).
     */
    private val exceptionHandler: (Throwable) -> Unit = ExceptionLogger

    /**
     * Logs exceptions thrown by coroutines.
     */
    private object ExceptionLogger : (Throwable) -> Unit {
        /**
         * Delegates to logException, so calling the object as a function and logging share one
         * path.
         */
        override fun invoke(exception: Throwable) {
            logException(exception)
        }

        private fun logException(exception: Throwable) {
            // Logs only toString, meaning the class name and message, with no stack trace.
            Log.e("CoroutineException", exception.toString())
        }
    }

    /**
     * Calls block with this scope as its receiver and catches nothing, so a thrown exception or
     * cancellation reaches the caller.
     */
    suspend fun CoroutineScope.safeBlock1(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock2(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock3(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock4(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock5(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock6(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock7(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock8(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock9(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock10(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock11(block: suspend CoroutineScope.() -> Unit) {
        block()
    }

    suspend fun CoroutineScope.safeBlock12(block: suspend CoroutineScope.() -> Unit) {
        // This is the last of twelve wrappers with identical bodies.
        block()
    }


}
