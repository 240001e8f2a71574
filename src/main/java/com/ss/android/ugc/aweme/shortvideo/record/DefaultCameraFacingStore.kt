/*
 * Persists the camera facing as an int under key default_camera_facing in the Keva repo named
 * DefaultCameraFacingStore.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import android.hardware.Camera
import com.bytedance.keva.Keva

class DefaultCameraFacingStore : CameraFacingStore {

    override fun getCameraFacing(): Int? {
        val storageKey = "default_camera_facing"
        // An unset key reads as CAMERA_FACING_FRONT, so this store never returns null.
        return Keva.getRepo("DefaultCameraFacingStore").getInt(
            storageKey, Camera.CameraInfo.CAMERA_FACING_FRONT)
    }

    override fun setCameraFacing(callerFacing: Int) {
        val storageKey = "default_camera_facing"
        Keva.getRepo("DefaultCameraFacingStore").storeInt(storageKey, callerFacing)
    }

    companion object
}
