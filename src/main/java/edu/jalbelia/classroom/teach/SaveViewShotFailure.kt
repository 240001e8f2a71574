/*
 * Turns a no-argument callback into a Throwable handler that ignores the error it gets.
 */
package edu.jalbelia.classroom.teach

class SaveViewShotFailure(private val onFail: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onFail()
    }
}
