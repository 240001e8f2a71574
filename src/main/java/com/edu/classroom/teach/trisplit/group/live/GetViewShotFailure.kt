/*
 * Adapts a no-argument callback to a Throwable handler and drops the error.
 */
package com.edu.classroom.teach.trisplit.group.live

class GetViewShotFailure(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = onFail()
}
