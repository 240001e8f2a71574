/*
 * Error handler that accepts any error, including null, and does nothing.
 */
package com.edu.classroom.tools.ballot

internal object EmptyErrorCallback : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {

    }
}
