/*
 * Forwards a submit error to the optional callback without logging; a null callback drops it.
 */
package com.edu.classroom.tools.ballot

internal class SubmitErrorCallback(private val onFailed: ((Throwable) -> Unit)?) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        onFailed?.invoke(error)
    }
}
