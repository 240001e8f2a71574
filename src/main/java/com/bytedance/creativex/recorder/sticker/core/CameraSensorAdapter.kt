/*
 * Relays rotation sensor callbacks directly to the camera controller. Orientation angles and
 * rotation-vector quaternions with their timestamps reach the camera unchanged.
 */
package com.bytedance.creativex.recorder.sticker.core

import com.ss.android.ugc.aweme.sticker.senor.RotationListener
import com.ss.android.ugc.asve.recorder.camera.CameraController

class CameraSensorAdapter(
    private val cameraService: CameraController
) : RotationListener {
    override fun updateOrientation(x: Float, y: Float, z: Float) {
        cameraService.updateDeviceOrientation(x, y, z)
    }

    /**
     * The quaternion array and timestamp are forwarded as given, with no check.
     */
    override fun updateVector(quaternion: FloatArray, timestamp: Double) {
        cameraService.updateRotationVector(quaternion, timestamp)
    }
}
