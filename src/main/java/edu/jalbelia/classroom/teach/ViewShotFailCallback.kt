/*
 * Makes a no-argument action usable as a Throwable callback, ignoring the error.
 */
package edu.jalbelia.classroom.teach

class ViewShotFailCallback(val onFail: () -> Unit) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            onFail()
        }
}
