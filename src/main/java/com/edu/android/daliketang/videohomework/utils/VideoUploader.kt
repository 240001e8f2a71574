/*
 * Keeps at most one upload in the uploader field: upload() cancels the current one, builds a new
 * uploader whose listener reposts each notification to the main looper, stores it, then starts it.
 * A notification counts only while its uploader is still the stored one. Message 0 or 2 closes
 * that uploader, clears the field and calls the callback, so the callback runs at most once per
 * upload.
 */
package com.edu.android.daliketang.videohomework.utils

import android.os.Handler
import android.os.Looper
import com.ss.ttuploader.TTVideoInfo
import com.ss.ttuploader.TTVideoUploader
import com.ss.ttuploader.TTVideoUploaderListener

/**
 * Uploads a recorded video through the ttuploader SDK with the upload token; progress and the result arrive on
 * the main thread. A new upload or cancel drops the one before, whose callbacks are then ignored.
 */
object VideoUploader {

    interface ProgressListener {
        fun onProgress(percent: Int)
    }

    private var uploader: TTVideoUploader? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun upload(path: String, token: String, progressListener: ProgressListener,
               callback: (TTVideoInfo?, Throwable?) -> Unit) {
        // Stopping the previous upload first also makes any of its late notifications fail the
        // identity check below.
        cancel()
        val newUploader = TTVideoUploader()
        newUploader.setPathName(path)
        newUploader.setAuthorization(token)
        newUploader.setVideoObjectType("video")
        newUploader.setListener(object : TTVideoUploaderListener {
            override fun onNotify(msg: Int, info: Long, vInfo: TTVideoInfo?) {
                mainHandler.post {
                    // Drops notifications from an upload that has been cancelled, replaced or
                    // already finished.
                    if (uploader !== newUploader) return@post
                    when (msg) {
                        0 -> {
                            newUploader.close()
                            uploader = null
                            callback(vInfo, null)
                        }
                        // Progress passes the info value through unchanged as the percent.
                        1 -> progressListener.onProgress(info.toInt())
                        2 -> {
                            newUploader.close()
                            uploader = null
                            callback(null, Exception("video upload failed, code $info"))
                        }
                    }
                }
            }

            override fun onLog(what: Int, code: Int, info: String?) {
            }

            override fun getStringFromExtern(key: Int): String = ""

            override fun videoUploadCheckNetState(errorCode: Int, tryCount: Int): Int = 1

            override fun onUploadVideoStage(stage: Int, timestamp: Long) {
            }
        })
        // Stored before start() so that this upload's own notifications pass the identity check.
        uploader = newUploader
        newUploader.start()
    }

    fun cancel() {
        uploader?.stop()
        uploader?.close()
        uploader = null
    }
}
