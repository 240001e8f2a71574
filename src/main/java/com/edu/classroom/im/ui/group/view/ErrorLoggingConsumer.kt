/*
 * Receives a stream error as Any, casts it to Throwable and prints its stack trace; one shared
 * instance serves every subscription.
 */
package com.edu.classroom.im.ui.group.view

internal class ErrorLoggingConsumer private constructor() : io.reactivex.functions.Consumer<Any> {
    override fun accept(`object`: Any) {
        logError(`object` as Throwable)
    }
    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
    companion object {
        val instance = ErrorLoggingConsumer()
    }
}
