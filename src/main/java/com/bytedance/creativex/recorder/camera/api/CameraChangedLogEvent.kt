/*
 * Immutable value pairing a duration with a camera type and status string.
 */
package com.bytedance.creativex.recorder.camera.api

data class CameraChangedLogEvent(val duration: Long, val cameraType: String, val toStatus: String)
