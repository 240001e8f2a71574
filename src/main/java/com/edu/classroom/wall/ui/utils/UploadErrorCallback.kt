/*
 * Fails the upload Single with the uploader's error message wrapped in a Throwable.
 */
package com.edu.classroom.wall.ui.utils

import io.reactivex.SingleEmitter

internal class UploadErrorCallback(private val emitter: SingleEmitter<String>) : (String) -> Unit {
    override fun invoke(msg: String) {
        emitter.onError(Throwable(msg))
    }
}
