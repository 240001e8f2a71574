/*
 * Packs the local permission state and whether the server report succeeded into a Bundle. It then
 * logs the Bundle as an info event on the "permission" logger, with a separate event name for
 * camera and for microphone.
 */
package com.edu.classroom.base.permission

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger

object PermissionLogger: ClassroomLogger("permission") {
    fun reportCameraAuth(hasCameraAuth: Boolean, success: Boolean) {
        val eventBundle = Bundle()
        eventBundle.putBoolean("hasCameraAuth", hasCameraAuth)
        eventBundle.putBoolean("success", success)
        info("equipment_camera_auth_report", eventBundle)
    }

    fun reportMicAuth(hasMicrophoneAuth: Boolean, success: Boolean) {
        val eventBundle = Bundle()
        eventBundle.putBoolean("hasMicrophoneAuth", hasMicrophoneAuth)
        eventBundle.putBoolean("success", success)
        info("equipment_mic_auth_report", eventBundle)
    }
}
