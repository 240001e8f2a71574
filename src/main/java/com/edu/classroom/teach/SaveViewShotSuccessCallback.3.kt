package com.edu.classroom.teach

import java.io.File

/**
 * Passes the saved file to onSuccess unchanged, including a null one.
 */
internal class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit) :
    (File?) -> Unit {
    override fun invoke(file: File?) {
        onSuccess(file)
    }
}
