/*
 * Completes the upload Single with the uri of the first returned ImageInfo, failing it when the
 * list is empty or that uri is null.
 */
package com.edu.classroom.wall.ui.utils

import com.edu.classroom.base.imagex.ImageInfo
import io.reactivex.SingleEmitter

internal class UploadSuccessCallback(private val emitter: SingleEmitter<String>) : (List<ImageInfo>) -> Unit {
    override fun invoke(list: List<ImageInfo>) {
        val url = list.firstOrNull()?.uri
        if (url == null) {
            emitter.onError(Throwable("imageX return empty url"))
        } else {
            emitter.onSuccess(url)
        }
    }
}
