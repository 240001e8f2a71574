/*
 * Saves a bitmap to a local file, uploads it through RoomImageUploader and exposes the result as a
 * Single; the callback classes turn the uploader's reply into the emitted URL or error.
 */
package com.edu.classroom.wall.ui.utils

import android.graphics.Bitmap
import com.edu.classroom.base.imagex.RoomImageUploader
import io.reactivex.Single

object BitmapUploader {
    @JvmStatic
    fun uploadBitmap(bitmap: Bitmap): Single<String> {
        return Single.create { emitter ->
            val localPath = BitmapUtils.saveBitmapToFile(bitmap)
            // A failed local save ends the Single before any upload starts.
            if (localPath == null) {
                emitter.onError(Throwable("save bitmap to local fail"))
                return@create
            }
            val imageXUploader = RoomImageUploader()
            imageXUploader.uploadImages(
                arrayOf(localPath),
                UploadSuccessCallback(emitter),
                UploadErrorCallback(emitter)
            )
        }
    }
}
