package com.edu.android.daliketang.photosearch.util

import android.os.Handler
import android.os.Looper
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager

/**
 * Uploads the photo to check through the ImageX uploader with the upload token and answers, on the main
 * thread, with the stored image's URI or the error. A new upload or cancel drops the one before.
 */
object ImageUploader {

    private var uploader: TTImageXUploader? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun upload(imagePath: String, token: String, callback: (String, Throwable?) -> Unit) {
        cancel()
        val newUploader = TTImageXUploader()
        var imageUri = ""
        newUploader.setFilePath(1, arrayOf(imagePath))
        newUploader.setUploadToken(token)
        newUploader.setListener(object : TTImageXUploaderListener {
            override fun onNotify(code: Int, arg: Long, info: TTImageXInfo) {
                when (code) {
                    3 -> imageUri = info.mStoreUri.orEmpty()
                    0 -> {
                        val failInfo = if (imageUri.isEmpty()) UploadEventManager.instance.popAllImageEvents().toString() else ""
                        mainHandler.post {
                            if (uploader !== newUploader) return@post
                            cancel()
                            if (imageUri.isEmpty()) {
                                callback("", Exception("image upload failed: $failInfo"))
                            } else {
                                callback(imageUri, null)
                            }
                        }
                    }
                }
            }
        })
        uploader = newUploader
        newUploader.start()
    }

    fun cancel() {
        uploader?.stop()
        uploader?.close()
        uploader = null
    }
}
