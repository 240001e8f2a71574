/*
 * Turns the callback-based image uploader into a suspend function that uploads the screenshots
 * from shotScreenImage and resumes with their URIs.
 */
package com.edu.classroom.feedback.ui

import com.edu.classroom.base.imagex.RoomImageUploader
import com.edu.classroom.feedback.monitor.FeedbackLogger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine


internal suspend fun FeedbackFragment.uploadImage(): ArrayList<String>? {
    val paths = shotScreenImage()
    val imagePaths = ArrayList<String>()
    return suspendCoroutine<ArrayList<String>?> { continuation ->
        RoomImageUploader().uploadImages(paths, { list ->
            for (info in list) {
                imagePaths.add(info.uri)
            }
            FeedbackLogger.i("shotScreenImage upload success")
            continuation.resume(imagePaths)
        }, { error ->
            FeedbackLogger.e("shotScreenImage upload fail $error")
            // An upload error resumes with null instead of throwing, so callers must handle a
            // missing list.
            continuation.resume(null)
        })
    }
}
