/*
 * Logs a failed ballot detail request, then passes the error to the optional caller callback.
 */
package com.edu.classroom.tools.ballot

internal class DetailErrorCallback(private val onFailed: ((Throwable) -> Unit)?) : Function1<Throwable, Unit> {
    override fun invoke(
        error: Throwable
    ) {
        BallotLogger.e("getBallotDetail error", error)
        onFailed?.invoke(error)
    }
}
