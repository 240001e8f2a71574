// Stand-in for the recorder SDK's camera controller (com.ss.android.ugc.asve.recorder.camera.CameraController), outside
// code that can't be had: the camera's side of the phone's motion, as the sticker side's CameraSensorAdapter hands it
// on (the device orientation and the rotation vector). Called members only.
package com.ss.android.ugc.asve.recorder.camera

interface CameraController {
    fun updateDeviceOrientation(x: Float, y: Float, z: Float)

    fun updateRotationVector(quaternion: FloatArray, timestamp: Double)
}
