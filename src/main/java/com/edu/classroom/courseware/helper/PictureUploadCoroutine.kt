/*
 * Uploads one captured image for a room. It copies the bytes into an okio ByteString, passes them
 * to the checker held by the helper, logs the outcome and reports a quality metric; helper.repo
 * must be injected before upload runs.
 */
package com.edu.classroom.courseware.helper

import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.ByteArrayInputStream
import okio.ByteString.Companion.readByteString

internal class PictureUploadCoroutine(private val helper: CoursewareHelper, private val image: ByteArray, private val roomId: String, private val seqId: String) {

    suspend fun upload() {
        try {
            // Reads exactly image.size bytes, so the whole array is copied.
            val byteString = ByteArrayInputStream(image).readByteString(image.size)
            val checkResult: Boolean = helper.repo.checkImage(roomId, byteString, seqId)
            CoursewareLogger.i(" uploadThePicture  result : $checkResult   seqId : $seqId")
            // The success metric is reported whenever checkImage returns, whether the result is
            // true or false.
            QualityMonitor.reportTakePhotoResultZero()
        } catch (t: Throwable) {
            CoursewareLogger.i("uploadThePicture  error t:  $t  " + "seqId : $seqId")
            QualityMonitor.reportTakePhotoResultFour()
        }
    }

}
