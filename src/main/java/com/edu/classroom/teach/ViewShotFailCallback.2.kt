package com.edu.classroom.teach

/**
 * The error is dropped, so onFail gets no detail about it.
 */
internal class ViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onFail()
    }
}
