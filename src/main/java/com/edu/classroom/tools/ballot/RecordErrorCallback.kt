/*
 * Logs a failed user ballot record request, then forwards the error to the optional callback.
 */
package com.edu.classroom.tools.ballot

internal class RecordErrorCallback(private val onFailed: ((Throwable) -> Unit)?) : Function1<Throwable, Unit> {
    override fun invoke(
        error: Throwable
    ) {
        BallotLogger.e("getBallotRecord error", error)
        onFailed?.invoke(error)
    }
}
