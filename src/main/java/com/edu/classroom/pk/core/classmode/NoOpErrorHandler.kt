/*
 * Error callback that swallows any throwable without logging or rethrowing it.
 */
package com.edu.classroom.pk.core.classmode

internal object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Intentionally empty
    }
}
