/*
 * Chooses a camera facing: getCameraFacing prefers the store's value, and resolveCameraFacing
 * checks a caller's request against the hardware; in both, a failed probe (-1) becomes
 * CAMERA_FACING_BACK.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import android.hardware.Camera
import com.ss.android.ugc.aweme.shortvideo.camera.CameraFacingResolver

class DefaultCameraFacingResolver(private val cameraLogicStore: CameraFacingStore) :
    CameraFacingResolver {
    override fun getCameraFacing(): Int {
        return cameraLogicStore.getCameraFacing() ?: run {
            // Shared by all instances through the companion; it stays -1 while no front camera
            // exists, so the probe reruns on each such call.
            if (cachedFacing == -1) {
                cachedFacing = findFrontCameraId()
            }
            if (cachedFacing == -1) {
                return Camera.CameraInfo.CAMERA_FACING_BACK
            }
            cachedFacing
        }
    }

    /**
     * Gives CAMERA_FACING_FRONT if any camera faces front, else -1, also when a camera query
     * throws.
     */
    private fun findFrontCameraId(): Int {
        try {
            val numberOfCameras = Camera.getNumberOfCameras()
            if (numberOfCameras > 0) {
                val cameraInfo = Camera.CameraInfo()
                for (i in 0 until numberOfCameras) {
                    Camera.getCameraInfo(i, cameraInfo)
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        return Camera.CameraInfo.CAMERA_FACING_FRONT
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return -1
    }

    override fun resolveCameraFacing(callerFacing: Int): Int {
        var facing = callerFacing

        // Example: FRONT on a back-only device probes to -1 and returns BACK; values other than
        // FRONT and -1 pass through.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            facing = findFrontCameraId()
        }

        if (facing == -1) {
            return Camera.CameraInfo.CAMERA_FACING_BACK
        }
        return facing
    }

    override fun setCameraFacing(callerFacing: Int) {
        cameraLogicStore.setCameraFacing(callerFacing)
    }

    companion object {
        private var cachedFacing = -1
    }
}
