/*
 * Wraps a nullable-file callback as a function object, passing each file through unchanged.
 */
package edu.jalbelia.classroom.teach

import java.io.File

class SaveViewShotSuccess(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {
    override fun invoke(file: File?) {
        onSuccess(file)
    }
}
